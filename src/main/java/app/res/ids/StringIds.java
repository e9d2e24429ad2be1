/*
 * Holds seven public static int fields named by ordinal, each a non-final value that callers read
 * as an identifier.
 */
package app.res.ids;

public abstract class StringIds {
    public static int stringFirst = 2131952075;
    public static int stringSecond = 2131952076;
    public static int stringThird = 2131952148;
    public static int stringFourth = 2131952150;
    public static int stringFifth = 2131952151;
    public static int stringSixth = 2131952163;
    public static int stringSeventh = 2131952164;
}
