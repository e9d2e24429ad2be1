/*
 * Three public, non-final static int fields holding fixed hexadecimal ids.
 */
package app.resids2;

public abstract class DimenIds {
    public static int firstId = 0x7f120412;
    public static int secondId = 0x7f120413;
    public static int thirdId = 0x7f12041b;
}
