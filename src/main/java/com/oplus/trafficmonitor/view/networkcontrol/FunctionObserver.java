/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value
 * straight to it. Equality and hash code follow the wrapped function, so two wrappers of one
 * function compare equal.
 */
package com.oplus.trafficmonitor.view.networkcontrol;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Any object that is both an Observer and a FunctionAdapter is compared by its delegate;
        // anything else is unequal.
        return other instanceof Observer && other instanceof FunctionAdapter ?
                Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
