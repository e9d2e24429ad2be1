package com.oplus.trafficmonitor.view.billingcycle;

import androidx.lifecycle.Observer;

import b4.c_2;

import p4.l_2;

import q4.h_2;

final class LiveDataObserver implements Observer, h_2 {
    private final l_2 function;

    LiveDataObserver(l_2 function) {
        q4.l_2.h(function, "function");
        this.function = function;
    }

    @Override
    public final c_2 a() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.g(obj);
    }

    /**
     * Equality and hash follow the wrapped function, so two observers wrapping the same function
     * count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof h_2)) {
            return q4.l_2.c(a(), ((h_2) obj).a());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }
}
