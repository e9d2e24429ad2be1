// Stand-in for SettingsLib RestrictedPreference: a preference that a device admin can lock (see RestrictedPreferenceHelper).
package com.android.settingslib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

public class RestrictedPreference extends Preference {
    private final RestrictedPreferenceHelper helper;

    public RestrictedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new RestrictedPreferenceHelper(context, this, attrs);
    }

    public void setDisabledByAdmin(RestrictedLockUtils.EnforcedAdmin admin) {
        if (helper.setDisabledByAdmin(admin)) {
            notifyChanged();
        }
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        helper.onAttachedToHierarchy();
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        helper.onBindViewHolder(holder);
    }

    @Override
    public void performClick() {
        if (!helper.performClick()) {
            super.performClick();
        }
    }
}
