/*
 * One style resource id, its field named after the value in hex.
 */
package app.res.ids2;

public abstract class StyleIds {
    public static int STYLE_7F130712 = 2131953426;
}
