/*
 * Holds one non-final public static int, so it can be reassigned at runtime.
 */
package app.resources;

public abstract class StyleIds {
    public static int themeId = 2130969560;
}
