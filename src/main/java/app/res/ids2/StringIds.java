/*
 * Two consecutive string resource ids, each named after its value in hex.
 */
package app.res.ids2;

public abstract class StringIds {
    public static int STRING_7F1201A9 = 2131886505;
    public static int STRING_7F1201AA = 2131886506;
}
