/*
 * Holds twenty-three public static int fields named by ordinal, which other code reads as
 * identifiers. Like the other holders in this package, none is final and the class is abstract, so
 * the values are reached through the class name.
 */
package app.res.ids;

public abstract class DimenIds {
    public static int dimenFirst = 2131166258;
    public static int dimenSecond = 2131166263;
    public static int dimenThird = 2131166264;
    public static int dimenFourth = 2131166265;
    public static int dimenFifth = 2131166266;
    public static int dimenSixth = 2131166267;
    public static int dimenSeventh = 2131166268;
    public static int dimenEighth = 2131166269;
    public static int dimenNinth = 2131166270;
    public static int dimenTenth = 2131166271;
    public static int dimenEleventh = 2131166272;
    public static int dimenTwelfth = 2131166273;
    public static int dimenThirteenth = 2131166275;
    public static int dimenFourteenth = 2131166276;
    public static int dimenFifteenth = 2131166277;
    public static int dimenSixteenth = 2131166279;
    public static int dimenSeventeenth = 2131166281;
    public static int dimenEighteenth = 2131166282;
    public static int dimenNineteenth = 2131166284;
    /**
     * Values rise down the list but are not consecutive: most steps are one and some are two. Here
     * the value jumps by 217 from dimenNineteenth.
     */
    public static int dimenTwentieth = 2131166501;
    public static int dimenTwentyFirst = 2131166502;
    public static int dimenTwentySecond = 2131166503;
    public static int dimenTwentyThird = 2131166505;
}
