/*
 * Kotlin function reference that lets a LiveData observer call DataLimitPanelFragment's private
 * setTitle via its static accessor on the stored receiver.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SetTitleAdapter extends FunctionReferenceImpl implements Function1 {
    SetTitleAdapter(Object fragment) {
        super(1, fragment, DataLimitPanelFragment.class, "setTitle", "setTitle(Ljava/lang/String;)V", 0);
    }

    @Override
    public Object invoke(Object value) {
        dispatchSetTitle((String) value);
        return Unit.INSTANCE;
    }

    public final void dispatchSetTitle(String title) {
        // A null title throws here, before the fragment is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "p0");
        DataLimitPanelFragment.forwardSetTitle((DataLimitPanelFragment) this.receiver, title);
    }
}
