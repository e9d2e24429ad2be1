/*
 * Base preference fragment that sends every outgoing launch, in all four startActivity and
 * startActivityForResult forms, through DataUsageSettings.addNavigationExtras with the host
 * activity before passing it to the framework. It also reports that a back title should be shown.
 */
package com.oplus.trafficmonitor.view.common.basefragment;

import app.datausage.DataUsageSettings;

import android.content.Intent;
import android.os.Bundle;

public abstract class BackTitlePreferenceFragment extends ObservablePreferenceFragment {
    private boolean mPreferenceHighlighted;

    protected final boolean isSpecialHighlightClass() {
        return false;
    }

    public final boolean showBackTitle() {
        return true;
    }

    @Override
    public void startActivity(Intent intent) {

        // The intent that is launched is the one addNavigationExtras returns, given the current
        // host activity, which is null if the fragment is detached.
        super.startActivity(DataUsageSettings.INSTANCE.addNavigationExtras(getActivity(), intent));
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {

        super.startActivityForResult(DataUsageSettings.INSTANCE.addNavigationExtras(getActivity(), intent), i);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {

        super.startActivity(DataUsageSettings.INSTANCE.addNavigationExtras(getActivity(), intent), bundle);
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {

        super.startActivityForResult(DataUsageSettings.INSTANCE.addNavigationExtras(getActivity(), intent), i, bundle);
    }
}
