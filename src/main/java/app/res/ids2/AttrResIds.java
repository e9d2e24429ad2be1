/*
 * One attribute resource id; the field name ends in its value in hex.
 */
package app.res.ids2;

public abstract class AttrResIds {
    public static int ATTR_7F04042F = 2130969647;
}
