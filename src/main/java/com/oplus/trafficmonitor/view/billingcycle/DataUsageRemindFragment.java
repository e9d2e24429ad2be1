/*
 * Settings preference screen inflated from the data_usage_remind XML resource, reporting 0 as its
 * metrics category.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import com.android.settings.SettingsPreferenceFragment;
import com.oplus.trafficmonitor.R;

public final class DataUsageRemindFragment extends SettingsPreferenceFragment {
    @Override
    public int getMetricsCategory() {
        return 0;
    }

    @Override
    protected int getPreferenceScreenResId() {
        return R.xml.data_usage_remind;
    }
}
