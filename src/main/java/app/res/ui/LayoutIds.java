/*
 * Exposes one non-final static int, layoutId, that callers read as an identifier.
 */
package app.res.ui;

public abstract class LayoutIds {
    public static int layoutId = 2131558839;
}
