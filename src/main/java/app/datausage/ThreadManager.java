/*
 * Holds a lazily created singleton with three handlers: one on the main looper and two on
 * background HandlerThreads that start in the constructor. Callers reach it through getInstance.
 * From there they post work to the main thread with post or postDelayed, cancel main-thread work
 * with removeCallbacks, or queue work on the utils thread with postToUtilsHandler. Each init
 * method skips work once its field is set, so repeat calls reuse the existing thread.
 */
package app.datausage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadManager {
    public static final Companion companion = new Companion();
    /**
     * Null until the first getInstance call; peekInstance returns it without creating one.
     */
    private static ThreadManager instance;
    private Handler iptablesHandler;
    private Handler mainHandler;
    private Handler utilsHandler;
    private HandlerThread iptablesThread;
    private HandlerThread utilsThread;

    private ThreadManager() {
        this.initThreads();
    }

    public static final ThreadManager peekInstance() {
        return instance;
    }

    public static final void setInstance(ThreadManager manager) {
        instance = manager;
    }

    /**
     * Creation is serialized by the companion's synchronized getInstance, so only one instance is
     * made across both entry points.
     */
    public static final synchronized ThreadManager getInstance() {
        return companion.getInstance();
    }

    private final void initThreads() {
        this.initMainHandler();
        this.initUtilsThread();
        this.initIptablesThread();
    }

    private final void initMainHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * getLooper waits until the started thread has prepared its looper, so the handler is bound to
     * the running background thread.
     */
    private final void initIptablesThread() {
        if (this.iptablesThread == null) {
            this.iptablesThread = new HandlerThread("simsettings_thread_iptables");
            HandlerThread handlerThread = this.iptablesThread;
            if (handlerThread != null) {
                handlerThread.start();
            }
            Looper looper;
            this.iptablesHandler = ((handlerThread = this.iptablesThread) != null && (looper = handlerThread.getLooper()) != null) ? new Handler(looper) : null;
        }
    }

    private final void initUtilsThread() {
        if (this.utilsThread == null) {
            this.utilsThread = new HandlerThread("simsettings_thread_utils");
            HandlerThread handlerThread = this.utilsThread;
            if (handlerThread != null) {
                handlerThread.start();
            }
            Looper looper;
            this.utilsHandler = ((handlerThread = this.utilsThread) != null && (looper = handlerThread.getLooper()) != null) ? new Handler(looper) : null;
        }
    }

    public final Handler getUtilsHandler() {
        return this.utilsHandler;
    }

    /**
     * Only the main-thread handler is searched; runnables queued with postToUtilsHandler stay
     * queued.
     */
    public final void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (this.mainHandler != null) {
            Handler handler = this.mainHandler;
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Logs the thread ids and the active thread count of the caller's thread group on every call,
     * then posts; a null runnable is logged but dropped.
     */
    public final void postToUtilsHandler(Runnable runnable) {
        this.initUtilsThread();
        LogUtils logger = LogUtils.INSTANCE;
        HandlerThread handlerThread = this.utilsThread;
        Integer id = handlerThread != null ? Integer.valueOf(handlerThread.getThreadId()) : null;
        HandlerThread handlerThread2 = this.utilsThread;
        Long idLong = handlerThread2 != null ? Long.valueOf(handlerThread2.getId()) : null;
        int tc = Thread.activeCount();
        logger.debug("datausage_ThreadManagerUtils", "threadId:" + id + ",tid:" + idLong + ",count:" + tc);
        if (runnable != null && this.utilsHandler != null) {
            Handler handler = this.utilsHandler;
            handler.post(runnable);
        }
    }

    public final void post(Runnable runnable) {
        this.postDelayed(runnable, 0);
    }

    /**
     * Delay is in milliseconds; post passes 0, which queues the runnable behind pending
     * main-thread messages.
     */
    public final void postDelayed(Runnable runnable, int delay) {
        this.initMainHandler();
        if (runnable != null && this.mainHandler != null) {
            Handler handler = this.mainHandler;
            handler.postDelayed(runnable, (long) delay);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized ThreadManager getInstance() {
            if (ThreadManager.peekInstance() == null) {
                ThreadManager manager = new ThreadManager();
                ThreadManager.setInstance(manager);
            }
            return ThreadManager.peekInstance();
        }
    }
}
