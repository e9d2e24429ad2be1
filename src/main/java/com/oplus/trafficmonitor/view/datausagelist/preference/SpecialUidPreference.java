/*
 * Jump-style row with its own layout that accepts a network template and subscription id through
 * TemplatePreference, and hides its summary view when there is no summary text.
 */
package com.oplus.trafficmonitor.view.datausagelist.preference;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkTemplate;
import android.text.TextUtils;

import androidx.preference.PreferenceViewHolder;

import com.android.settings.datausage.TemplatePreference;
import com.coui.appcompat.preference.COUIJumpPreference;
import com.oplus.trafficmonitor.R;

public class SpecialUidPreference extends COUIJumpPreference implements TemplatePreference {

    private NetworkTemplate template;
    private int subId;

    public SpecialUidPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.special_uid_preference);
    }

    @Override // androidx.preference.Preference
    public Intent getIntent() {
        // Always null, so this row never launches an activity through an intent of its own.
        return null;
    }

    @Override // com.coui.appcompat.preference.COUIJumpPreference, androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // 8 is View.GONE and 0 is View.VISIBLE; a null or empty summary hides the view.
        holder.findViewById(R.id.summary).setVisibility(TextUtils.isEmpty(getSummary()) ? 8 : 0);
    }

    @Override // com.android.settings.datausage.TemplatePreference
    public void setTemplate(NetworkTemplate template, int subId) {
        this.template = template;
        this.subId = subId;
        // Because getIntent returns null, this stores a null intent.
        setIntent(getIntent());
    }
}
