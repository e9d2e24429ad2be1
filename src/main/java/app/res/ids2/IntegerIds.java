/*
 * One integer resource id, its field named after the value in hex.
 */
package app.res.ids2;

public abstract class IntegerIds {
    public static int INTEGER_7F0B0020 = 2131427360;
}
