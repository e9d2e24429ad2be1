/*
 * Hands out one process-wide single-thread executor, created on the first call; every task
 * submitted through it runs in submission order.
 */
package app.datausage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorProvider {
    private static volatile ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
