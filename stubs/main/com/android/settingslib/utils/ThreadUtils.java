// Stand-in for SettingsLib ThreadUtils: runs work on a shared background pool or posts it to the main looper.
package com.android.settingslib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadUtils {
    /** Daemon threads, so that a finished run does not wait for idle workers. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadUtils-background");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static Future<?> postOnBackgroundThread(Runnable runnable) {
        return BACKGROUND.submit(runnable);
    }

    public static void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
