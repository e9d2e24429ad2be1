/*
 * Its single shared INSTANCE is the initializer passed to LazyKt.lazy, so invoke runs only when
 * AppScopes first reads the lazy value.
 */
package app.datausage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

/**
 * Supplies Dispatchers.getDefault() as the value held in AppScopes.lazyDefaultScope.
 */
final class DefaultScopeProvider extends Lambda implements Function0 {
    public static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();

    DefaultScopeProvider() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final kotlinx.coroutines.CoroutineDispatcher invoke() {
        return Dispatchers.getDefault();
    }
}
