/*
 * Three public, non-final static int fields holding fixed hexadecimal ids.
 */
package app.resids2;

public abstract class LayoutIds {
    public static int firstId = 0x7f070926;
    public static int secondId = 0x7f070927;
    public static int thirdId = 0x7f070929;
}
