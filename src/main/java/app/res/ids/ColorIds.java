/*
 * Holds fifteen public static int fields named by ordinal position, which other code reads as
 * identifiers. None is final, so a reader sees whatever value is currently stored.
 */
package app.res.ids;

/**
 * The class is abstract and has only static members, so its values are reached through the class
 * name.
 */
public abstract class ColorIds {
    public static int colorFirst = 2131101016;
    public static int colorSecond = 2131101017;
    public static int colorThird = 2131101021;
    public static int colorFourth = 2131101024;
    public static int colorFifth = 2131101027;
    public static int colorSixth = 2131101028;
    public static int colorSeventh = 2131101029;
    public static int colorEighth = 2131101030;
    public static int colorNinth = 2131101037;
    public static int colorTenth = 2131101041;
    public static int colorEleventh = 2131101044;
    public static int colorTwelfth = 2131101045;
    public static int colorThirteenth = 2131101046;
    public static int colorFourteenth = 2131101053;
    public static int colorFifteenth = 2131101054;
}
