/*
 * Holds two public static, non-final ints that any class can read or reassign.
 */
package app.resources;

public abstract class DimenIds {
    public static int dimenIdA = 2131952160;
    public static int dimenIdB = 2131952816;
}
