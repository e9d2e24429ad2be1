package app.datausage;

import p4.a_2;
import q4.m_2;
import z4.S_2;
import z4.w0_2;

/**
 * Supplies S_2.c() as the value held in AppScopes.lazyWorkerScope.
 */
final class WorkerScopeProvider extends m_2 implements a_2 {
    public static final WorkerScopeProvider INSTANCE = new WorkerScopeProvider();

    WorkerScopeProvider() {
        super(0);
    }

    @Override // p4.a_2
    public final w0_2 c() {
        return S_2.c();
    }
}
