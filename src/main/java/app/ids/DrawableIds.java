/*
 * Three public, non-final static int fields holding fixed hexadecimal ids.
 */
package app.ids;

public abstract class DrawableIds {
    public static int firstId = 0x7f07058d;
    public static int secondId = 0x7f07058e;
    public static int thirdId = 0x7f07058f;
}
