package com.oplus.trafficmonitor.view.common.basefragment;

import androidx.lifecycle.LifecycleEventObserver;

import com.android.settingslib.core.lifecycle.Lifecycle;
import com.coui.appcompat.preference.COUIPreferenceFragment;

/**
 * Preference fragment whose settings Lifecycle follows the fragment's own, so controllers added to
 * getSettingsLifecycle() get its events.
 */
public abstract class ObservablePreferenceFragment extends COUIPreferenceFragment {
    private final Lifecycle settingsLifecycle = new Lifecycle(this);

    public ObservablePreferenceFragment() {
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> settingsLifecycle.handleLifecycleEvent(event));
    }

    public Lifecycle getSettingsLifecycle() {
        return settingsLifecycle;
    }
}
