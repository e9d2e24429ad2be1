package com.oplus.trafficmonitor.view.billingcycle;

import b4.r_2;

import p4.l_2;

import q4.k_2;

/**
 * Forwards each title from LiveData to the fragment's private setTitle through the static
 * forwarder.
 */
final class SetTitleAdapter extends k_2 implements l_2 {
    SetTitleAdapter(Object obj) {
        super(1, obj, DataLimitPanelFragment.class, "setTitle", "setTitle(Ljava/lang/String;)V", 0);
    }

    @Override
    public Object g(Object obj) {
        dispatchSetTitle((String) obj);
        return r_2.a;
    }

    public final void dispatchSetTitle(String str) {
        q4.l_2.h(str, "p0");
        DataLimitPanelFragment.forwardSetTitle((DataLimitPanelFragment) this.b, str);
    }
}
