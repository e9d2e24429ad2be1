/*
 * Holds a mutable static theme resource id with a fixed initial value.
 */
package app.resources2;

public abstract class ResourceIds {
    public static int themeResId = 0x7f0d00e3;
}
