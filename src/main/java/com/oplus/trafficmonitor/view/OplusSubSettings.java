/*
 * Settings activity that picks a fragment from the launching intent's action: the billing-cycle
 * action opens OplusBillingCycleSettings for one subscription and the data saver action opens
 * OplusDataSaverSummary, both via launchSettingFragment with arguments under
 * ':settings:show_fragment_args'. Any other action, including none, launches nothing here.
 */
package com.oplus.trafficmonitor.view;

import app.datausage.IntentUtils;
import app.datausage.LogUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.settings.datausage.DataUsageUtils;
import com.coui.appcompat.theme.COUIThemeOverlay;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.view.billingcycle.OplusBillingCycleSettings;
import com.oplus.trafficmonitor.view.datasaver.OplusDataSaverSummary;

import kotlin.jvm.internal.Intrinsics;

public final class OplusSubSettings extends com.android.settings.SettingsActivity {
    private final String billingCycleAction = "oplus.intent.action.simsettings.BILLING_CYCLE_SETTING";
    private final String dataSaverAction = "android.settings.DATA_SAVER_SETTINGS";

    private final void launchDataSaverSettings() {
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        // The incoming intent is reused and given an empty argument Bundle, so the fragment
        // receives arguments that carry no data.
        intent.putExtra(":settings:show_fragment_args", new Bundle(1));
        launchSettingFragment(OplusDataSaverSummary.class.getName(), intent);
    }

    private final void launchBillingCycleSettings(Intent intent) {
        // -1 is the fallback when subId is absent; then the default subscription is used, e.g. no
        // extra and a default of 3 gives sub_id 3, while a default of -1 as well ends with no
        // fragment launched.
        int extraSubId = IntentUtils.getInt(intent, "subId", -1);
        int subId = extraSubId;
        if (extraSubId == -1) {
            subId = DataUsageUtils.getDefaultSubscriptionId(TrafficMonitorApplication.Companion.getAppContext());
            LogUtils.INSTANCE.debug("datausage_OplusSubSettings", "launchBillingCycleSettings  viceSubId = " + subId);
            if (subId == -1) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("sub_id", subId);
        bundle.putParcelable("network_template", DataUsageUtils.getNetworkTemplate(subId));
        // A new intent carries only the arguments and title resource, not the incoming extras.
        Intent fragmentIntent = new Intent();
        fragmentIntent.putExtra(":settings:show_fragment_args", bundle);
        fragmentIntent.putExtra(":settings:show_fragment_title_resid", R.string.billing_cycle_title);
        launchSettingFragment(OplusBillingCycleSettings.class.getName(), fragmentIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme overlays are applied after super.onCreate and before either fragment launches.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        if (TextUtils.equals(getIntent().getAction(), this.billingCycleAction)) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
            launchBillingCycleSettings(intent);
        } else if (TextUtils.equals(getIntent().getAction(), this.dataSaverAction)) {
            launchDataSaverSettings();
        }
    }
}
