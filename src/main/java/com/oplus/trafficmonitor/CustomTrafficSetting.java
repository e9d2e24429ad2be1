package com.oplus.trafficmonitor;

import android.content.Context;

import app.datausage.SysFeatureUtils;
import app.feature.FeatureConfigProvider;

/**
 * The device's traffic customisation: which optional features are on (app-feature flags, as
 * SysFeatureUtils reads them) and the background restriction level kept per uid.
 * Callers reach it statically, through INSTANCE and through Companion.
 */
public final class CustomTrafficSetting {
    public static final CustomTrafficSetting INSTANCE = new CustomTrafficSetting();
    public static final CustomTrafficSetting Companion = INSTANCE;
    private static final String LEVEL_PREFS = "custom_traffic_restrict_level";

    private CustomTrafficSetting() {
    }

    private static boolean hasFeature(String name) {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.getAppContext().getContentResolver(), name);
    }

    /** Customised traffic limits: the limit options get an extra "all" entry. */
    public static boolean isEnabled() {
        return SysFeatureUtils.instance.isCustomizeTrafficLimitEnabled();
    }

    public static boolean isCustomTrafficEnabled() {
        return isEnabled();
    }

    /** Background data is restricted by level (restrict_background_options) instead of on/off. */
    public static boolean isUssSupported() {
        return hasFeature("com.oplus.trafficmonitor.uss_restrict_level");
    }

    /** Apps that are not data apps get the network-control prompt every time. */
    public static boolean isDataAppLimitEnabled() {
        return hasFeature("com.oplus.trafficmonitor.data_app_limit");
    }

    /** The network-control prompt is shown once per app. */
    public static boolean isLimitEnabled() {
        return hasFeature("com.oplus.trafficmonitor.network_control_limit");
    }

    /** Data saver is offered unless the feature flag turns it off. */
    public static boolean isDataSaverSupported(Context context) {
        return !SysFeatureUtils.isDisableDataSaverEnabled();
    }

    /** The app ranking needs a SIM card. */
    public static boolean isTrafficRankingSupported(Context context, boolean hasCard) {
        return hasCard;
    }

    /** Billing cycle and limits need a SIM card. */
    public static boolean isTrafficLimitSupported(Context context, boolean hasCard) {
        return hasCard;
    }

    public static int getRestrictLevel(Context context, int uid) {
        return context.getSharedPreferences(LEVEL_PREFS, Context.MODE_PRIVATE).getInt(String.valueOf(uid), 0);
    }

    public static void setRestrictLevel(Context context, int uid, int level) {
        context.getSharedPreferences(LEVEL_PREFS, Context.MODE_PRIVATE).edit().putInt(String.valueOf(uid), level).apply();
    }
}
