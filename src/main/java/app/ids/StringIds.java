/*
 * One public, non-final static int field holding a fixed hexadecimal id.
 */
package app.ids;

public abstract class StringIds {
    public static int resourceId = 0x7f0407d7;
}
