package app.datausage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds process-wide coroutine helpers in static fields set at class load: a handler that drops
 * every exception passed to it, and two lazily created dispatchers. asScope only null-checks its
 * receiver and returns the shared DefaultScopeProvider dispatcher, created on first call.
 * createDefaultScope caches nothing.
 */
public abstract class AppScopes {
    /**
     * Receives throwables through handleException() and discards them, so nothing handled here is logged or
     * rethrown.
     */
    private static final kotlinx.coroutines.CoroutineExceptionHandler exceptionHandler;
    private static final Lazy lazyDefaultScope;
    private static final Lazy lazyWorkerScope;

    static {
        // Exception handler that ignores every exception it receives.
        final class NoOpExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
            public NoOpExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override // kotlinx.coroutines.CoroutineExceptionHandler
            public void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
            }
        }

        kotlinx.coroutines.CoroutineExceptionHandler.Key key = kotlinx.coroutines.CoroutineExceptionHandler.Key;
        exceptionHandler = new NoOpExceptionHandler(key);
        // LazyKt.lazy without a mode argument is synchronized, so each provider runs at most once,
        // on the first getValue.
        lazyWorkerScope = LazyKt.lazy(WorkerScopeProvider.INSTANCE);
        lazyDefaultScope = LazyKt.lazy(DefaultScopeProvider.INSTANCE);
    }

    public static final kotlinx.coroutines.CoroutineDispatcher asScope(Dispatchers receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        return (kotlinx.coroutines.CoroutineDispatcher) lazyDefaultScope.getValue();
    }

    public static final kotlinx.coroutines.CoroutineExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public static final kotlinx.coroutines.CoroutineDispatcher createDefaultScope() {
        // Each call gives a new view of the IO dispatcher that runs at most one task at a time;
        // two calls give two views that can run alongside each other.
        return Dispatchers.getIO().limitedParallelism(1, null);
    }
}
