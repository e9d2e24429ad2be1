/*
 * Guards a one-time fully-drawn report with the lock object c. The runnable h calls d, which
 * invokes the reportFullyDrawn function only while the counter field d is zero and the reported
 * flag f is false, then calls b to set f and drain the queued callbacks in g. Once f is set, later
 * runs of h do nothing, and c() lets callers read f.
 */
package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class s_2 {

    private final List g;
    private final Executor a;
    private boolean f;
    private final Function0 b;

    private final Runnable h;
    private final Object c = new Object();
    private int d = 0;
    private boolean e = false;

    public s_2(Executor executor, Function0 reportFullyDrawn) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(reportFullyDrawn, "reportFullyDrawn");
        this.a = executor;
        this.b = reportFullyDrawn;
        this.g = new ArrayList();
        s_2 reporter = this;
        this.h = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                s_2.d(reporter);
            }
        };
    }

    private static final void d(s_2 this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        synchronized (this$0.c) {
            // e is cleared before the check, so it is reset even when the report is skipped.
            this$0.e = false;
            if (this$0.d == 0 && !this$0.f) {
                this$0.b.invoke();
                this$0.b();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    // Marks the state as reported, then runs and clears the queued callbacks.
    public final void b() {
        synchronized (this.c) {
            this.f = true;
            Iterator it = this.g.iterator();
            while (it.hasNext()) {
                ((Function0) it.next()).invoke();
            }
            this.g.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Reads f under the same lock that b uses, so a report made on another thread is seen here.
     */
    public final boolean c() {
        boolean reported;
        synchronized (this.c) {
            reported = this.f;
        }
        return reported;
    }
}
