package androidx.activity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for a back callback: subclasses implement d and may override the empty hooks c, e and f,
 * the last two receiving a BackEventCompat. It keeps an enabled flag a, read by g and changed by
 * j, and Cancellable handles in b, added by a, removed by i and cancelled together by h. An
 * optional listener c, set by k, is run by j after each change.
 */
public abstract class u_2 {

    private final CopyOnWriteArrayList b;
    private boolean a;

    private Function0 c;

    public u_2(boolean enabled) {
        this.a = enabled;
        this.b = new CopyOnWriteArrayList();
    }

    public final void a(Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(cancellable, "cancellable");
        this.b.add(cancellable);
    }

    public final Function0 b() {
        return this.c;
    }

    public abstract void d();

    public final boolean g() {
        return this.a;
    }

    public void c() {
    }

    public void e(BackEventCompat backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    }

    public void f(BackEventCompat backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    }

    public final void h() {
        // CopyOnWriteArrayList iterates a snapshot, so a cancel() that calls i to remove itself
        // does not disturb this loop.
        Iterator it = this.b.iterator();
        while (it.hasNext()) {
            ((Cancellable) it.next()).cancel();
        }
    }

    public final void i(Cancellable cancellable) {
        Intrinsics.checkNotNullParameter(cancellable, "cancellable");
        this.b.remove(cancellable);
    }

    // Updates the flag and notifies the callback set through k(), if any.
    public final void j(boolean enabled) {
        this.a = enabled;
        Function0 callback = this.c;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final void k(Function0 callback) {
        this.c = callback;
    }
}
