/*
 * Holds four non-final static ints that callers read as identifiers.
 */
package app.res.ids;

public abstract class ThemeAttrIds {
    public static int attrFirst = 2130969331;
    public static int attrSecond = 2130969474;
    public static int attrThird = 2130969506;
    public static int attrFourth = 2130969680;
}
