/*
 * Kotlin function reference that lets a LiveData observer reach DataLimitPanelFragment's private
 * enableCenterButton through its static accessor on the stored receiver fragment.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class EnableCenterButtonAdapter extends FunctionReferenceImpl implements Function1 {
    EnableCenterButtonAdapter(Object fragment) {
        super(1, fragment, DataLimitPanelFragment.class, "enableCenterButton", "enableCenterButton(Z)V", 0);
    }

    @Override
    public Object invoke(Object value) {
        // The value must be a non-null Boolean; a null fails when unboxed.
        dispatchEnableCenterButton(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void dispatchEnableCenterButton(boolean enabled) {
        DataLimitPanelFragment.forwardEnableCenterButton((DataLimitPanelFragment) this.receiver, enabled);
    }
}
