/*
 * Five public, non-final static int fields holding fixed hexadecimal ids, readable by any code.
 */
package app.resids2;

public abstract class ViewIds {
    public static int firstId = 0x7f0a0088;
    public static int secondId = 0x7f0a0089;
    public static int thirdId = 0x7f0a0206;
    public static int fourthId = 0x7f0a0249;
    public static int fifthId = 0x7f0a0276;
}
