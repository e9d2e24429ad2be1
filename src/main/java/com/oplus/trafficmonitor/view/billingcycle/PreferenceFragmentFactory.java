/*
 * Shared initializer for the panel's lazy child fragment; every invoke builds a new
 * DataLimitPreferenceFragment, and the Lazy keeps only the first.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class PreferenceFragmentFactory extends Lambda implements Function0 {
    public static final PreferenceFragmentFactory instance = new PreferenceFragmentFactory();

    PreferenceFragmentFactory() {
        super(0);
    }

    @Override
    public final DataLimitPreferenceFragment invoke() {
        return new DataLimitPreferenceFragment();
    }
}
