package com.oplus.trafficmonitor.view.billingcycle;

import q4.m_2;

import p4.a_2;

/**
 * Each call builds a new DataLimitPreferenceFragment; the panel reads it through its lazy holder.
 */
final class PreferenceFragmentFactory extends m_2 implements a_2 {
    public static final PreferenceFragmentFactory instance = new PreferenceFragmentFactory();

    PreferenceFragmentFactory() {
        super(0);
    }

    @Override
    public final DataLimitPreferenceFragment c() {
        return new DataLimitPreferenceFragment();
    }
}
