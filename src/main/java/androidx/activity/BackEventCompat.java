/*
 * Immutable snapshot of one back-gesture event: touch X and Y, progress and swipe edge, all fixed
 * at construction. The second constructor copies them from a platform BackEvent through the
 * accessor singleton in androidx.activity.a_2. Only progress and swipe edge have getters, while
 * toString prints all four.
 */
package androidx.activity;

import android.window.BackEvent;

import q4.g_2;

public final class BackEventCompat {

    public static final a_2 e = new a_2(null);
    private final float progress;
    private final int swipeEdge;
    private final float touchX;
    private final float touchY;

    public static final class a_2 {
        private a_2() {
        }

        public a_2(g_2 marker) {
            this();
        }
    }

    public BackEventCompat(float touchX, float touchY, float progress, int swipeEdge) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getSwipeEdge() {
        return this.swipeEdge;
    }

    @Override
    public String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + '}';
    }

    public BackEventCompat(BackEvent backEvent) {
        // The accessors map by position: d gives touchX, e gives touchY, b gives progress and c
        // gives swipeEdge.
        this(androidx.activity.a_2.a.d(backEvent), androidx.activity.a_2.a.e(backEvent), androidx.activity.a_2.a.b(backEvent), androidx.activity.a_2.a.c(backEvent));
    }
}
