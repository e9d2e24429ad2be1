/*
 * One public, non-final static int field holding a fixed hexadecimal id.
 */
package app.resids2;

public abstract class MenuIds {
    public static int resourceId = 0x7f0d00da;
}
