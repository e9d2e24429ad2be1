/*
 * Base jump-style row that only swaps in the app_preference layout; AppDataUsagePreference extends
 * it.
 */
package com.oplus.trafficmonitor.view.datausagelist.preference;

import android.content.Context;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIJumpPreference;
import com.oplus.trafficmonitor.R;

public class AppPreference extends COUIJumpPreference {
    public AppPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.app_preference);
    }

    @Override // com.coui.appcompat.preference.COUIJumpPreference, androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder view) {
        // Pure delegation, so binding behaviour comes entirely from COUIJumpPreference.
        super.onBindViewHolder(view);
    }
}
