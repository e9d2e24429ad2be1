/*
 * Holds one public static, non-final int value that callers can reassign.
 */
package app.resources;

public abstract class LayoutIds {
    public static int layoutId = 2131100192;
}
