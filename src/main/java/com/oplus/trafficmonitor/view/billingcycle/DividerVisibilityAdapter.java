package com.oplus.trafficmonitor.view.billingcycle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Forwards Boolean values to updateDividerVisibility, where only true triggers a recheck. A null
 * value fails on unboxing.
 */
final class DividerVisibilityAdapter extends FunctionReferenceImpl implements Function1 {
    DividerVisibilityAdapter(Object obj) {
        super(1, obj, DataLimitPanelFragment.class, "updateDividerVisibility", "updateDividerVisibility(Z)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        dispatchUpdateDividerVisibility(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void dispatchUpdateDividerVisibility(boolean z) {
        DataLimitPanelFragment.forwardUpdateDividerVisibility((DataLimitPanelFragment) this.receiver, z);
    }
}
