package androidx.activity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import q4.l_2;

public abstract class u_2 {

    /**
     * The copy-on-write list lets cancel() remove entries while h() iterates, without
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList b;
    private boolean a;

    private p4.a_2 c;

    public u_2(boolean enabled) {
        this.a = enabled;
        this.b = new CopyOnWriteArrayList();
    }

    public final void a(c_2 cancellable) {
        l_2.h(cancellable, "cancellable");
        this.b.add(cancellable);
    }

    public final p4.a_2 b() {
        return this.c;
    }

    /**
     * Subclasses must implement d(). c(), e() and f() do nothing beyond the null check.
     */
    public abstract void d();

    public final boolean g() {
        return this.a;
    }

    public void c() {
    }

    public void e(BackEventCompat backEvent) {
        l_2.h(backEvent, "backEvent");
    }

    public void f(BackEventCompat backEvent) {
        l_2.h(backEvent, "backEvent");
    }

    public final void h() {
        Iterator it = this.b.iterator();
        while (it.hasNext()) {
            ((c_2) it.next()).cancel();
        }
    }

    public final void i(c_2 cancellable) {
        l_2.h(cancellable, "cancellable");
        this.b.remove(cancellable);
    }

    // Updates the flag and notifies the callback set through k(), if any.
    public final void j(boolean enabled) {
        this.a = enabled;
        p4.a_2 callback = this.c;
        // Nothing happens until k() sets a callback. The callback runs even when the flag keeps
        // its value.
        if (callback != null) {
            callback.c();
        }
    }

    /**
     * Passing null stops j() from notifying anyone.
     */
    public final void k(p4.a_2 callback) {
        this.c = callback;
    }
}
