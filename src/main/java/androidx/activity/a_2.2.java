/*
 * Stateless singleton, reached through the static field a, that converts between a platform
 * BackEvent and its four values: a builds an event, and b, c, d and e read progress, swipe edge,
 * touch X and touch Y, each first passing the event to l_2.h.
 */
package androidx.activity;

import android.window.BackEvent;

import q4.l_2;

public final class a_2 {

    public static final a_2 a = new a_2();

    private a_2() {
    }

    public final BackEvent a(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public final float b(BackEvent backEvent) {
        l_2.h(backEvent, "backEvent");
        return backEvent.getProgress();
    }

    public final int c(BackEvent backEvent) {
        l_2.h(backEvent, "backEvent");
        return backEvent.getSwipeEdge();
    }

    public final float d(BackEvent backEvent) {
        l_2.h(backEvent, "backEvent");
        return backEvent.getTouchX();
    }

    public final float e(BackEvent backEvent) {
        l_2.h(backEvent, "backEvent");
        return backEvent.getTouchY();
    }
}
