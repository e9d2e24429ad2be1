/*
 * Holds the state shared by a Runnable scroll job bound to one view. Subclasses set a running flag
 * when work begins and read it to refuse overlapping starts. They also store a pending scroll
 * distance and read a limit passed to the constructor. stop returns the flag and distance to idle.
 */
package scroll;

import android.view.View;

public abstract class ScrollTask<T extends View> implements Runnable {
    public static final Companion Companion = new Companion();

    protected static final int SCROLL_DURATION = 600; // 结束滚动任务前的延迟，单位是毫秒

    private boolean running = false;
    private int scrollDistance = 0;
    private int mMaxHeight;

    private final T mListView;

    /**
     * minHeight is what getMaxHeight returns; the smooth-scroll subclass treats zero as a limit by
     * list height and any other value as an item count.
     */
    public ScrollTask(T listView, int minHeight, int maxPages) {
        mListView = listView;
        mMaxHeight = minHeight;
    }

    private void resetState() {}

    protected final void onFinished() {}

    protected final boolean isRunning() {
        return running;
    }

    protected final T getListView() {
        return mListView;
    }

    protected final int getMaxHeight() {
        return mMaxHeight;
    }

    protected final void setScrollDistance(int scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    protected final void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * After this a later start call is accepted again.
     */
    protected final void stop() {
        running = false;
        scrollDistance = 0;
        resetState();
    }

    public static final class Companion {
        private Companion() {}
    }
}
