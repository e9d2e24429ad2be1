package app.datausage;

import b4.e_2;
import b4.f_2;
import q4.l_2;
import z4.S_2;

public abstract class AppScopes {
    /**
     * Receives throwables through W() and discards them, so nothing handled here is logged or
     * rethrown.
     */
    private static final z4.B_2 exceptionHandler;
    private static final e_2 lazyDefaultScope;
    private static final e_2 lazyWorkerScope;

    static {
        // Exception handler that ignores every exception it receives.
        final class NoOpExceptionHandler extends f4.a_2 implements z4.B_2 {
            public NoOpExceptionHandler(z4.B_2.a_2 key) {
                super(key);
            }

            @Override // z4.B_2
            public void W(f4.g_2 context, Throwable th) {
            }
        }

        z4.B_2.a_2 key = z4.B_2.d;
        exceptionHandler = new NoOpExceptionHandler(key);
        lazyWorkerScope = f_2.a(WorkerScopeProvider.INSTANCE);
        lazyDefaultScope = f_2.a(DefaultScopeProvider.INSTANCE);
    }

    /**
     * The receiver is only null-checked and is otherwise ignored. The scope always comes from
     * lazyDefaultScope.
     */
    public static final z4.A_2 asScope(S_2 receiver) {
        l_2.h(receiver, "<this>");
        return (z4.A_2) lazyDefaultScope.getValue();
    }

    public static final z4.B_2 getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Creates a new scope on each call, unlike asScope, which reads the shared lazyDefaultScope.
     */
    public static final z4.A_2 createDefaultScope() {
        return S_2.b().g0(1);
    }
}
