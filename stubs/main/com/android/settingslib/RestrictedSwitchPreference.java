// Stand-in for SettingsLib RestrictedSwitchPreference: a switch preference that a device admin can lock (see RestrictedPreferenceHelper).
package com.android.settingslib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

public class RestrictedSwitchPreference extends SwitchPreferenceCompat {
    private final RestrictedPreferenceHelper helper;

    public RestrictedSwitchPreference(Context context, AttributeSet attrs) {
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
        // SettingsLib's own RestrictedSwitchPreference also shows an enabled-by-admin or
        // disabled-by-admin summary on a restricted row when it is bound; in this stub, binding
        // only keeps a restricted row clickable through the helper.
        helper.onBindViewHolder(holder);
    }

    @Override
    public void performClick() {
        if (!helper.performClick()) {
            super.performClick();
        }
    }
}
