package com.android.settings;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;

import com.oplus.trafficmonitor.view.common.basefragment.ObservablePreferenceFragment;

/**
 * Base of the settings screens: the preferences come from getPreferenceScreenResId().
 */
public abstract class SettingsPreferenceFragment extends ObservablePreferenceFragment {
    public abstract int getMetricsCategory();

    protected abstract int getPreferenceScreenResId();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferenceScreenResId());
    }

    /** Removes the preference with this key from its group; false when there is none. */
    protected boolean removePreference(String key) {
        Preference preference = findPreference(key);
        return preference != null && preference.getParent() != null && preference.getParent().removePreference(preference);
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
