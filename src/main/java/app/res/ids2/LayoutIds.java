/*
 * Three consecutive layout resource ids, each named after its value in hex.
 */
package app.res.ids2;

public abstract class LayoutIds {
    public static int LAYOUT_7F0D00AF = 2131558575;
    public static int LAYOUT_7F0D00B0 = 2131558576;
    public static int LAYOUT_7F0D00B1 = 2131558577;
}
