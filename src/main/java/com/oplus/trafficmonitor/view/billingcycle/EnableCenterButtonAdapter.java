package com.oplus.trafficmonitor.view.billingcycle;

import b4.r_2;

import p4.l_2;

import q4.k_2;

/**
 * Sends each Boolean from LiveData to enableCenterButton on the bound fragment. A null value fails
 * on unboxing.
 */
final class EnableCenterButtonAdapter extends k_2 implements l_2 {
    EnableCenterButtonAdapter(Object obj) {
        super(1, obj, DataLimitPanelFragment.class, "enableCenterButton", "enableCenterButton(Z)V", 0);
    }

    @Override
    public Object g(Object obj) {
        dispatchEnableCenterButton(((Boolean) obj).booleanValue());
        return r_2.a;
    }

    public final void dispatchEnableCenterButton(boolean z) {
        DataLimitPanelFragment.forwardEnableCenterButton((DataLimitPanelFragment) this.b, z);
    }
}
