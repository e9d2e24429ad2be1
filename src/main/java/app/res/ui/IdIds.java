/*
 * Exposes one non-final static int, primaryId, that callers read as an identifier.
 */
package app.res.ui;

public abstract class IdIds {
    public static int primaryId = 2131362221;
}
