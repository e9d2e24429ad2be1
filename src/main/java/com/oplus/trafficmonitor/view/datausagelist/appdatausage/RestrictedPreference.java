/*
 * Wraps a COUI jump-style preference so that a device-admin restriction can disable it, handing
 * all restriction state to a RestrictedPreferenceHelper built in the constructor. The helper
 * receives the attach, bind and click events. Binding shows or hides a restricted_icon view
 * depending on whether the helper reports an admin restriction. setDisabledByAdmin refreshes the
 * row only when the helper says the state changed, and setEnabled sends enabling through the
 * helper rather than straight to the superclass.
 */
package com.oplus.trafficmonitor.view.datausagelist.appdatausage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import com.android.settingslib.RestrictedLockUtils;
import com.android.settingslib.RestrictedPreferenceHelper;
import com.coui.appcompat.preference.COUIJumpPreference;
import com.oplus.trafficmonitor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressLint({"RestrictedApi"})
public final class RestrictedPreference extends COUIJumpPreference {
    // Built from the same attribute set passed to the superclass; every restriction query and
    // event in this class goes through it.
    private final RestrictedPreferenceHelper restrictedHelper;

    public RestrictedPreference(Context context) {
        // Mask 14 sets bits 2, 4 and 8, so the bridge supplies a null attribute set, the
        // preferenceStyle theme attribute and a zero style resource.
        this(context, null, 0, 0, 14, null);
    }

    public RestrictedPreference(Context context, AttributeSet attributeSet) {
        // Mask 12 keeps the given attribute set and defaults only the style attribute and the
        // style resource.
        this(context, attributeSet, 0, 0, 12, null);
    }

    public RestrictedPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Mask 8 defaults only the style resource, to 0.
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public RestrictedPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.restrictedHelper = new RestrictedPreferenceHelper(context, this, attributeSet);
    }

    // Default-argument bridge: each set bit in mask selects the default for that parameter.
    public /* synthetic */ RestrictedPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? TypedArrayUtils.getAttr(context, androidx.preference.R.attr.preferenceStyle, android.R.attr.preferenceStyle) : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    private final boolean isDisabledByAdmin() {
        return this.restrictedHelper.isDisabledByAdmin();
    }

    public final void setDisabledByAdmin(RestrictedLockUtils.EnforcedAdmin admin) {
        // notifyChanged runs only when the helper reports a change, so an unchanged admin does not
        // force a rebind.
        if (this.restrictedHelper.setDisabledByAdmin(admin)) {
            notifyChanged();
        }
    }

    @Override // androidx.preference.Preference
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        this.restrictedHelper.onAttachedToHierarchy();
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override // com.coui.appcompat.preference.COUIJumpPreference, androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.restrictedHelper.onBindViewHolder(holder);
        View restrictedIcon = holder.findViewById(R.id.restricted_icon);
        if (restrictedIcon != null) {
            // 0 is View.VISIBLE and 8 is View.GONE; layouts without this view return null and are
            // left untouched.
            restrictedIcon.setVisibility(isDisabledByAdmin() ? 0 : 8);
        }
    }

    @Override // androidx.preference.Preference
    public void performClick() {
        // When the helper consumes the click, the normal preference click handling and its
        // listener are skipped.
        if (this.restrictedHelper.performClick()) {
            return;
        }
        super.performClick();
    }

    @Override // androidx.preference.Preference
    public void setEnabled(boolean enabled) {
        // Disabling always reaches the superclass; enabling reaches it only when no admin
        // restriction is active.
        if (!enabled || !isDisabledByAdmin()) {
            super.setEnabled(enabled);
        } else {
            // Enabling an admin-disabled row clears the helper's restriction instead of calling
            // the superclass.
            this.restrictedHelper.setDisabledByAdmin(null);
        }
    }
}
