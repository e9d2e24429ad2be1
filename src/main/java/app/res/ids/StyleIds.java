/*
 * Exposes one non-final static int, mainStyle, that callers read as an identifier.
 */
package app.res.ids;

public abstract class StyleIds {
    public static int mainStyle = 2131886472;
}
