package com.oplus.trafficmonitor.view.billingcycle;

import b4.r_2;

import p4.l_2;

import q4.k_2;

/**
 * Forwards Boolean values to updateDividerVisibility, where only true triggers a recheck. A null
 * value fails on unboxing.
 */
final class DividerVisibilityAdapter extends k_2 implements l_2 {
    DividerVisibilityAdapter(Object obj) {
        super(1, obj, DataLimitPanelFragment.class, "updateDividerVisibility", "updateDividerVisibility(Z)V", 0);
    }

    @Override
    public Object g(Object obj) {
        dispatchUpdateDividerVisibility(((Boolean) obj).booleanValue());
        return r_2.a;
    }

    public final void dispatchUpdateDividerVisibility(boolean z) {
        DataLimitPanelFragment.forwardUpdateDividerVisibility((DataLimitPanelFragment) this.b, z);
    }
}
