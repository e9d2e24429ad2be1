package app.datausage;

import p4.a_2;
import q4.m_2;
import z4.S_2;

/**
 * Supplies S_2.a() as the value held in AppScopes.lazyDefaultScope.
 */
final class DefaultScopeProvider extends m_2 implements a_2 {
    public static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();

    DefaultScopeProvider() {
        super(0);
    }

    @Override // p4.a_2
    public final z4.A_2 c() {
        return S_2.a();
    }
}
