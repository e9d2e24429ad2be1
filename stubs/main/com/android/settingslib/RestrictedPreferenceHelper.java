// Stand-in for SettingsLib RestrictedPreferenceHelper: keeps a preference's device-admin restriction, greys it out and turns its click into the admin-support screen.
package com.android.settingslib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class RestrictedPreferenceHelper {
    private final Context context;
    private final Preference preference;
    private RestrictedLockUtils.EnforcedAdmin enforcedAdmin;
    private boolean disabledByAdmin;

    public RestrictedPreferenceHelper(Context context, Preference preference, AttributeSet attrs) {
        this.context = context;
        this.preference = preference;
    }

    public boolean isDisabledByAdmin() {
        return disabledByAdmin;
    }

    /** Returns whether the restriction state changed. */
    public boolean setDisabledByAdmin(RestrictedLockUtils.EnforcedAdmin admin) {
        boolean disabled = admin != null;
        enforcedAdmin = admin;
        boolean changed = disabledByAdmin != disabled;
        disabledByAdmin = disabled;
        if (changed) {
            preference.setEnabled(!disabled);
        }
        return changed;
    }

    public void onAttachedToHierarchy() {
        if (disabledByAdmin) {
            preference.setEnabled(false);
        }
    }

    public void onBindViewHolder(PreferenceViewHolder holder) {
        // A restricted row stays clickable so that its click can show who restricted it.
        if (disabledByAdmin) {
            holder.itemView.setEnabled(true);
        }
    }

    /** Returns true when the click was taken to show the admin-support screen. */
    public boolean performClick() {
        if (!disabledByAdmin) {
            return false;
        }
        RestrictedLockUtils.sendShowAdminSupportDetailsIntent(context, enforcedAdmin);
        return true;
    }
}
