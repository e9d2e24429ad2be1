/*
 * Jump-style preference row whose whole item view is made non-clickable after every bind, so
 * tapping it does nothing while the base class still draws its normal jump look.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIJumpPreference;

public final class DisableClickJumpPreference extends COUIJumpPreference {
    public DisableClickJumpPreference(Context context) {
        super(context);
    }

    public DisableClickJumpPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setClickable(false);
    }
}
