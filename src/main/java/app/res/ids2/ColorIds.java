/*
 * One color resource id, its field named after the value in hex.
 */
package app.res.ids2;

public abstract class ColorIds {
    public static int COLOR_7F0605A7 = 2131101095;
}
