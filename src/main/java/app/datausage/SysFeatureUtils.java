/*
 * Answers device feature and customization questions from three sources: FeatureConfigProvider
 * queries through the app context's content resolver, OplusFeatureConfigManager flags, and
 * PackageManager system features, plus an app meta-data lookup. Most checks keep no state and
 * query again on each call. The exceptions are cnGoogleServices, filled by
 * refreshCnGoogleServices, and cachedGoogleServices, read by getCachedGoogleServices. Per-SIM
 * checks map a card index to a dynamic slot before querying.
 */
package app.datausage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.trafficmonitor.TrafficMonitorApplication;

import java.util.List;

import app.feature.FeatureConfigProvider;
import kotlin.jvm.internal.Intrinsics;

public final class SysFeatureUtils {
    /**
     * Single instance through which the non-static checks are reached.
     */
    public static final SysFeatureUtils instance = new SysFeatureUtils();
    /**
     * Read by getCachedGoogleServices, which reports false while this is null.
     */
    private static Boolean cachedGoogleServices;
    private static PackageManager packageManager;
    /**
     * Null until refreshCnGoogleServices runs; each refresh overwrites it.
     */
    private static Boolean cnGoogleServices;

    private SysFeatureUtils() {
    }

    /**
     * Card index 1 maps to slot 2; every other value, such as 0, 2 or -1, maps to slot 1.
     */
    private static final FeatureConfigProvider.SimSlot simSlotForIndex(int cardIndex) {
        return cardIndex == 1 ? FeatureConfigProvider.SimSlot.DYNAMIC_SIMSLOT_2 : FeatureConfigProvider.SimSlot.DYNAMIC_SIMSLOT_1;
    }

    private final PackageManager getPackageManager() {
        return resolvePackageManager(TrafficMonitorApplication.Companion.getAppContext());
    }

    /**
     * Uses the static packageManager field when it is set, otherwise the context's manager;
     * returns null when both are absent, and callers treat that as no feature.
     */
    private final PackageManager resolvePackageManager(Context context) {
        PackageManager manager = packageManager;
        if (manager == null) {
            manager = context != null ? context.getPackageManager() : null;
        }
        return manager;
    }

    /**
     * True only when the package's meta-data holds metaDataName and its toString equals
     * enableValue; for example an Integer 1 matches "1". A null context, a missing bundle or key,
     * or an unknown package yields false.
     */
    public static final boolean hasMetaDataValue(Context context, String packageName, String metaDataName, String enableValue) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(metaDataName, "metaDataName");
        Intrinsics.checkNotNullParameter(enableValue, "enableValue");
        boolean matches = false;
        if (context == null) {
            LogUtils.INSTANCE.debug("datausage_SysFeatureUtils", "hasMetaData, context is null, return false");
            return false;
        }
        try {
            // 128 is PackageManager.GET_META_DATA; without it metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 128);
            if ((info != null ? info.metaData : null) != null) {
                Object rawValue = info.metaData.get(metaDataName);
                matches = TextUtils.equals(rawValue != null ? rawValue.toString() : null, enableValue);
            }
            LogUtils.INSTANCE.debug("datausage_SysFeatureUtils", "hasMetaData " + matches);
        } catch (PackageManager.NameNotFoundException e2) {
            LogUtils.INSTANCE.error("datausage_SysFeatureUtils", "catch exception:" + e2);
        }
        return matches;
    }

    /**
     * A null name or a missing PackageManager gives false instead of throwing.
     */
    private final boolean hasSystemFeature(String feature) {
        boolean supported = false;
        if (feature == null) {
            return false;
        }
        PackageManager manager = getPackageManager();
        return manager != null ? manager.hasSystemFeature(feature) : supported;
    }

    /**
     * Requires an export brand and the per-slot config flag for the slot chosen by
     * simSlotForIndex; the brand check runs first, so non-export builds skip the query.
     */
    public static final boolean isUsvPcoControlEnabled(int cardIndex) {
        return BrandResourceUtils.isExportBrand() && FeatureConfigProvider.isSlotFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), simSlotForIndex(cardIndex), "com.oplus.trafficmonitor.usv_pco_control");
    }

    public final boolean isDataSavingAbilityEnabled() {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.oplus.trafficmonitor.ability_of_data_saving");
    }

    public static final List getRestrictHideList() {
        return getStringList2("oplus.simsettings.restrict_hide");
    }

    public final List getDisableCloseRestrictBackgroundList() {
        return getStringList2("com.oplus.trafficmonitor.disable_close_restrict_background");
    }

    public static final String getWalletUri() {
        // An absent key yields the empty-string default; the not-null check throws if the provider
        // still returns null.
        String value = FeatureConfigProvider.getString(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.oplus.trafficmonitor.wallet_uri", "");
        Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
        return value;
    }

    public static final String getWalletH5Uri() {
        String value = FeatureConfigProvider.getString(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.oplus.trafficmonitor.wallet_H5_uri", "");
        Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
        return value;
    }

    /**
     * Shared by the list getters; throws rather than returning null if the provider gives no list.
     */
    public static final List getStringList2(String key) {
        List value = FeatureConfigProvider.getStringList(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), key);
        Intrinsics.checkNotNullExpressionValue(value, "getStringList(...)");
        return value;
    }

    public final boolean isCustomizeRoamingReductionEnabled() {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.oplus.trafficmonitor.customize_roaming_reduction");
    }

    /**
     * Queries PackageManager on each call and overwrites the cached flag; a missing manager stores
     * false.
     */
    public final void refreshCnGoogleServices() {
        cnGoogleServices = hasSystemFeature("cn.google.services");
        LogUtils.INSTANCE.debug("datausage_SysFeatureUtils", "cn.google.services:" + cnGoogleServices);
    }

    /** The app-detail screen then does not lock its switches by the app's network state (OplusCustomizeSecurityManager). */
    public final boolean isNetworkStateObserveDisabled() {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.oplus.trafficmonitor.disable_network_state_observe");
    }

    public final boolean isBusinessCustom() {
        return hasSystemFeature("oplus.business.custom");
    }

    /**
     * Reads the config provider, whereas isCustomizeDisableDataSaver checks a PackageManager
     * system feature with a similar name.
     */
    public static final boolean isDisableDataSaverEnabled() {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "oplus.simsettings.disable_data_saver");
    }

    public final boolean isCustomizeDisableDataSaver() {
        return hasSystemFeature("oplus.customize.simsettings.disable_data_saver");
    }

    /**
     * Queries OplusFeatureConfigManager directly rather than the content-resolver config.
     */
    public static final boolean isFoldRemapDisplayDisabled() {
        return OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.fold_remap_display_disabled");
    }

    public static final boolean isTaskbarEnabled() {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.android.launcher.TASKBAR_ENABLE");
    }

    public final boolean isCustomizeTrafficLimitEnabled() {
        return FeatureConfigProvider.isFeatureSupported(TrafficMonitorApplication.Companion.getAppContext().getContentResolver(), "com.oplus.trafficmonitor.customize_traffic_limit");
    }

    /**
     * Device-wide counterpart of isUsvPcoControlEnabled: it checks the platform feature flag, not
     * a per-slot config, and also requires an export brand.
     */
    public final boolean hasUsvPcoFeature() {
        return BrandResourceUtils.isExportBrand() && OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.radio.usv_pco");
    }

    public static final boolean getCachedGoogleServices() {
        Boolean flag = cachedGoogleServices;
        return flag != null ? flag.booleanValue() : false;
    }
}
