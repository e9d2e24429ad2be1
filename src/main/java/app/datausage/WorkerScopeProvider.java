/*
 * Its single shared INSTANCE is the initializer passed to LazyKt.lazy for
 * AppScopes.lazyWorkerScope, so invoke runs only on the first read of that lazy value.
 */
package app.datausage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Supplies Dispatchers.getMain() as the value held in AppScopes.lazyWorkerScope.
 */
final class WorkerScopeProvider extends Lambda implements Function0 {
    public static final WorkerScopeProvider INSTANCE = new WorkerScopeProvider();

    WorkerScopeProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final MainCoroutineDispatcher invoke() {
        return Dispatchers.getMain();
    }
}
