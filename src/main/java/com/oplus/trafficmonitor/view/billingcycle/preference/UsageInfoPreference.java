/*
 * Standard preference row that recolours its title on each bind, using one color when the
 * preference is enabled and a theme color when it is disabled.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;

import themeres.ThemeColors;
import uires.Colors;

public final class UsageInfoPreference extends COUIPreference {
    public UsageInfoPreference(Context context) {
        super(context);
    }

    public UsageInfoPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public UsageInfoPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public UsageInfoPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Looks up the framework title view and skips the tint if the layout has none or it is not a
     * TextView. The enabled state is read at bind time, so the color matches the state the row had
     * when it was last bound.
     */
    private final void tintTitle(PreferenceViewHolder holder) {
        View titleView = holder.findViewById(android.R.id.title);
        TextView textView = titleView instanceof TextView ? (TextView) titleView : null;
        if (textView != null) {
            textView.setTextColor(getContext().getColor(isEnabled() ? Colors.enabled_title_color : ThemeColors.disabled_title_color));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        tintTitle(holder);
    }
}
