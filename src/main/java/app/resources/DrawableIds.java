/*
 * Holds two public static, non-final int values that any class can overwrite.
 */
package app.resources;

public abstract class DrawableIds {
    public static int drawableIdA = 2131558570;
    public static int drawableIdB = 2131558571;
}
