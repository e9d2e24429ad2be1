/*
 * Kotlin function reference that lets a LiveData observer reach DataLimitPanelFragment's private
 * updateDividerVisibility, forwarding through the fragment's static accessor on the stored
 * receiver.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class DividerVisibilityAdapter extends FunctionReferenceImpl implements Function1 {
    DividerVisibilityAdapter(Object fragment) {
        super(1, fragment, DataLimitPanelFragment.class, "updateDividerVisibility", "updateDividerVisibility(Z)V", 0);
    }

    @Override
    public Object invoke(Object value) {
        // The value must be a non-null Boolean; a null fails when unboxed.
        dispatchUpdateDividerVisibility(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void dispatchUpdateDividerVisibility(boolean layoutChanged) {
        DataLimitPanelFragment.forwardUpdateDividerVisibility((DataLimitPanelFragment) this.receiver, layoutChanged);
    }
}
