/*
 * Adapts a Kotlin one-argument function into a LiveData Observer whose onChanged hands each value
 * to that function. Equality and hash code come from the wrapped function, so two wrappers around
 * the same function compare equal.
 */
package com.oplus.trafficmonitor.view.datausagelist.appdatausage;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    /**
     * Equal only to another Observer that is also a FunctionAdapter and whose delegate function
     * equals this one's.
     */
    public final boolean equals(Object other) {
        return other instanceof Observer && (other instanceof FunctionAdapter)
                && Objects.equals(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
