/*
 * One drawable resource id, its field named after the value in hex.
 */
package app.res.ids2;

public abstract class DrawableIds {
    public static int DRAWABLE_7F08036A = 2131231594;
}
