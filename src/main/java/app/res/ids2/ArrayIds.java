/*
 * Two mutable static array resource ids; each name ends in its value in hex.
 */
package app.res.ids2;

public abstract class ArrayIds {
    public static int ARRAY_7F030047 = 2130903111;
    public static int ARRAY_7F03005A = 2130903130;
}
