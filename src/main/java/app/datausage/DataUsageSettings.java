/*
 * Manages per-SIM data usage settings: daily traffic limits, limit and warning notification
 * switches, and a background-restriction uid list. Daily limits are written to the default
 * SharedPreferences and pushed to a service through AlleNoUtils commands; readers take the
 * preference first and ask the service only when it is missing (-1). Notification switches live in
 * Settings.Global under keys suffixed by the subscription id when notification_bool_flag is 1 and
 * by the slot's ICCID otherwise, so a getter and its setter must choose the same suffix. Static
 * helpers cover status bar styling, navigation mode, split mode, click debouncing and family-role
 * checks, and ICCIDs are logged through getMaskedIccId.
 */
package app.datausage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.os.RemoteException;
import android.os.oplusdevicepolicy.OplusDevicepolicyManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.window.embedding.ActivityEmbeddingController;

import com.coui.appcompat.contextutil.COUIContextUtil;
import com.coui.appcompat.version.COUIVersionUtil;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.CustomTrafficSetting;
import com.oplus.trafficmonitor.TrafficMonitorApplication;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import alleno.AlleNoUtils;
import stats.EventLogger;
import theme.ColorAttrs;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataUsageSettings {
    /**
     * Time of the last isRapidClick call in elapsed-realtime milliseconds, shared by every caller
     * in the process.
     */
    private static long lastClickTime = 0;

    public static final DataUsageSettings INSTANCE = new DataUsageSettings();

    private DataUsageSettings() {
    }

    /**
     * Intent actions that addNavigationExtras leaves without navigation extras.
     */
    private static final String[] permissionActions = {
            "android.credentials.INSTALL",};
    /**
     * Package names for which isFamilyApp returns true.
     */
    private static final String[] familyAppPackages = {
            "com.coloros.familyguard",
            "com.oplus.member",
            "com.oneplus.member",
            "com.oplus.account"
    };

    /**
     * When enabled, the limit size and notification mode are read back from preferences or, if
     * absent there, from the service, then pushed again; when disabled, the service is sent -1 and
     * 0, which clears the limit while the preferences keep the old size for a later re-enable.
     */
    private void refreshDailyLimit(Context context, String iccId, boolean enabled) {
        if (enabled) {
            long limitSize = getCustomTrafficLimitSize(context, iccId);
            int mode = getDailyLimitNotification(context, iccId);
            LogUtils.INSTANCE.debug("datausage_SettingsUtils", "setDailyTrafficLimit limitSize = " + (limitSize / (1024 * 1024)) + ",iccId = " + getMaskedIccId(iccId));
            setAlleNo(context, iccId, limitSize, mode);
        } else {
            setAlleNo(context, iccId, -1, 0);
        }
    }

    /**
     * Returns -1 when no size is stored; a null iccId makes the key end in the text null through
     * string concatenation.
     */
    public final long getLimitSizeFromPref(Context context, String iccId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("traffic_limit_size" + iccId, -1);
    }

    /**
     * Inserts the title two places before the end of the array. Example: for a, b, c, d the insert
     * position is 4 - 2 = 2, so indexes 0 and 1 copy a and b, index 2 gets the title, and indexes
     * 3 and 4 take array[2] and array[3], giving a, b, title, c, d.
     */
    private final String[] appendToArray(String[] array, String titleToAppend) {
        int newLength = array.length + 1;
        String[] newArray = new String[newLength];

        int insertPosition = array.length - 2;

        for (int i = 0; i < newLength; i++) {
            if (i == insertPosition) {
                newArray[i] = titleToAppend;
            } else if (i > insertPosition) {
                newArray[i] = array[i - 1];
            } else {
                newArray[i] = array[i];
            }
            LogUtils.INSTANCE.debug("datausage_SettingsUtils", "adjustLimitArray newArray[" + i + "]:" + newArray[i]);
        }

        return newArray;
    }

    public static final boolean isNavigationBarHidden(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        // Values 2 and 3 count as hidden; anything else, or a missing setting (default 0), does
        // not.
        int navKey = Settings.Secure.getInt(resolver, "hide_navigationbar_enable", 0);
        return navKey == 2 || navKey == 3;
    }

    /** True in gesture navigation (Settings.Secure navigation_mode 2), where no navigation bar is drawn. */
    public static final boolean isFullScreenMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    public static final Context getAppContext() {
        return TrafficMonitorApplication.Companion.getContext();
    }

    /**
     * A null intent or a null action never matches, since equals is called on the array entries.
     */
    private final boolean isExcludedIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        int excludedIntentLen = permissionActions.length;

        for (int i = 0; i < excludedIntentLen; i++) {
            if (permissionActions[i].equals(action)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The key suffix follows notification_bool_flag: the subscription id when it is 1, otherwise
     * the ICCID of that subscription's slot. A missing setting defaults to 1, and a stored 0 is
     * also reported as 1, so stored 2 returns 2 but stored 0 returns 1.
     */
    public final int getLimitNotification(Context context, int subId) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "getLimitNotification subId = " + subId);

        int limitNotificationState = 1;
        int dataLimitNotification;
        if (Settings.Global.getInt(context.getContentResolver(), "notification_bool_flag", 0) == 1) {
            dataLimitNotification = Settings.Global.getInt(context.getContentResolver(), "data_limit_notification_bool" + subId, 1);
        } else {
            String iccIdForSlot = getIccIdForSlot(context, SubscriptionManager.getSlotIndex(subId));
            dataLimitNotification = Settings.Global.getInt(context.getContentResolver(), "data_limit_notification_bool" + iccIdForSlot, 1);
        }

        if (dataLimitNotification != 0) {
            limitNotificationState = dataLimitNotification;
        }
        return limitNotificationState;
    }

    /**
     * Adds the extras to the given intent object and returns that same object; the intent is
     * returned unchanged when the activity is null or finishing or the action is excluded, and a
     * null intent comes back as null.
     */
    public final Intent addNavigationExtras(Activity activity, Intent intent) {
        if (activity != null && !activity.isFinishing() && intent != null) {
            int titleId = R.string.navigate_title;

            boolean excluded = isExcludedIntent(intent);
            if (!excluded) {
                // The activity title text is added only when the title resource id is 0; otherwise
                // only the id is sent.
                if (titleId == 0) {
                    intent.putExtra("navigate_title_text", activity.getTitle());
                }
                intent.putExtra("navigate_parent_package", "com.android.settings");
                intent.putExtra("navigate_title_id", titleId);
            }
        }
        return intent;
    }

    /**
     * Preferences are written first; a size of 0 or less is not stored there. The service then
     * receives the size and notification state, or -1 and 0 when disabled, which clears the
     * service limit but leaves the stored preference for a later re-enable.
     */
    public final void commitDailyTrafficLimit(Context context, String iccId, long size, int notify, boolean enabled) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "commitDailyTrafficLimit--");

        setDailyTrafficLimitInSharedPref(context, iccId, size, notify);
        if (enabled) {
            setAlleNo(context, iccId, size, notify);
        } else {
            setAlleNo(context, iccId, -1, 0);
        }
    }

    /**
     * Maps the subscription id to its slot and then to that slot's current ICCID, which is null
     * when the slot has no active subscription.
     */
    public final void enableDailyTrafficLimit(Context context, int subId, boolean enable) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "enableDailyTrafficLimit---enable:" + enable);
        int slotIndex = SubscriptionManager.getSlotIndex(subId);

        String iccIdForSlot = getIccIdForSlot(context, slotIndex);
        refreshDailyLimit(context, iccIdForSlot, enable);
    }

    public static final String getFamilyGuardName(Context context) {
        return CommonUtils.INSTANCE.getAppLabel(context, "com.coloros.familyguard");
    }

    public final long getDailyLimitSizeFromService(Context context, String iccId) {
        // Reads the result key of the returned bundle; a null bundle or a missing key gives -1.
        BaseBundle runCommandBundle = AlleNoUtils.instance.runCommandBundle("get_daily_alert", iccId, -1, 0);
        return runCommandBundle != null ? runCommandBundle.getLong("result", -1) : -1;
    }

    public static final int getFoldingMode(Context context) {
        // Returns -1 when the setting has never been written.
        return Settings.Global.getInt(context.getContentResolver(), "oplus_system_folding_mode", -1);
    }

    /**
     * A size of -1 sends -1 and 0 to the service whatever the notification state, which clears the
     * limit; after either branch the snooze is reset with -1. The logged event reports the size in
     * whole megabytes by integer division, so 1572864 bytes gives 1, and -1 gives 0.
     */
    public final void setAlleNo(Context context, String iccId, long limitSize, int notificationState) {
        if (limitSize == -1) {
            AlleNoUtils.instance.runCommandBundle("set_daily_alert", iccId, -1, 0);
        } else {
            AlleNoUtils.instance.runCommandBundle("set_daily_alert", iccId, limitSize, notificationState);
        }
        AlleNoUtils.instance.runCommand("set_daily_alert_snooze", iccId, -1);

        // Toggles the change flag between 0 and 1 so observers see the update
        long changeFlag = 0;
        long currentFlag = Settings.Global.getLong(context.getContentResolver(), "oplus_comm_trafficmonitor_daily_alert_change", 0);
        if (currentFlag == 0) {
            changeFlag = 1;
        }
        Settings.Global.putLong(context.getContentResolver(), "oplus_comm_trafficmonitor_daily_alert_change", changeFlag);
        Log.d("datausage_SettingsUtils", "setDailyTrafficLimit__alleNoChange:" + changeFlag);

        Map hashMap = new HashMap();
        hashMap.put("daily_data_remind_value", String.valueOf(limitSize / 1048576));
        EventLogger.logEvent(context, "2010306", 201030612, hashMap, false);
    }

    /**
     * The int parameter named size is stored as the daily notification state. Sizes of 0 or less
     * only log an error, so neither key is written, though the empty edit is still committed;
     * commit writes synchronously.
     */
    public final void setDailyTrafficLimitInSharedPref(Context context, String iccId, long limitSize, int size) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "setDailyTrafficLimitInSharedPref limitSize = " + (limitSize / 1048576) + ",iccId = " + getMaskedIccId(iccId));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (limitSize <= 0) {
            Log.e("datausage_SettingsUtils", "custom traffic limit size is less than 0");
        } else {
            editor.putLong("traffic_limit_size" + iccId, limitSize);
            editor.putInt("daily_limit_notification_bool" + iccId, size);
        }
        editor.commit();
    }

    /**
     * commit writes synchronously, so isOtaDataResetDone sees the new value at once.
     */
    public final void setOtaDataResetFlag(Context context, boolean value) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "setOTADataResetFlag value = " + value);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("IS_DONE_OTA_DATA_RESET", value);
        edit.commit();
    }

    /**
     * Uses the same key-suffix rule as getLimitNotification, the subscription id when
     * notification_bool_flag is 1 and the slot ICCID otherwise; the ICCID is looked up even when
     * the subscription id is used.
     */
    public final void setWarningNotification(Context context, int subId, int state) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "setWarningNotification subId = " + subId + ",isNotification = " + state);

        String iccIdForSlot = getIccIdForSlot(context, SubscriptionManager.getSlotIndex(subId));
        if (Settings.Global.getInt(context.getContentResolver(), "notification_bool_flag", 0) == 1) {
            Settings.Global.putInt(context.getContentResolver(), "data_warning_notification_bool" + subId, state);
        } else {
            Settings.Global.putInt(context.getContentResolver(), "data_warning_notification_bool" + iccIdForSlot, state);
        }
    }

    /**
     * True only when the package is in the family list and the device's family role is also child;
     * both must hold.
     */
    public static final boolean isFamilyAppOrChild(String packageName) {
        return isFamilyApp(packageName) && isFamilyChild();
    }

    /**
     * Returns false without asking the policy manager when the data-saving feature is off. A
     * RemoteException is rethrown through rethrowFromSystemServer; a null value gives false, and
     * Boolean.parseBoolean makes anything other than true, in any letter case, false.
     */
    public static final boolean isDataSavingDisabled() {
        if (!SysFeatureUtils.instance.isDataSavingAbilityEnabled()) {
            return false;
        }
        String data;
        try {
            data = OplusDevicepolicyManager.getInstance().getData("persist.sys.oplus.data_saving_disable", 1);
        } catch (RemoteException e) {
            throw e.rethrowFromSystemServer();
        }
        if (data == null) {
            return false;
        }
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "isDataSavingDisabled: " + data);
        return Boolean.parseBoolean(data);
    }

    public static final boolean isFamilyApp(String packageName) {
        // Null, empty or unlisted names return false before anything is logged.
        if (packageName == null || packageName.length() == 0 || !ArraysKt.contains(familyAppPackages, packageName)) {
            return false;
        }
        LogUtils logUtils = LogUtils.INSTANCE;
        logUtils.debug("datausage_SettingsUtils", "isFamilyApp, pkg=" + logUtils.maskText(packageName));

        return true;
    }

    public static final boolean isFamilyChild() {
        ContentResolver contentResolver = INSTANCE.getAppContext().getContentResolver();
        boolean result = false;
        int defendSetting = Settings.System.getInt(contentResolver, "oplus_system_family_defend", 0);
        // bits 8..11 hold the family role
        int familyDefend = (defendSetting & 3840) >> 8;
        if (familyDefend == 1) {
            result = true;
        }
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "isFamilyChild, isChild=" + defendSetting + " familyDefend=" + familyDefend + " result=" + result);

        return result;
    }

    public static final boolean isInSplitMode(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Asks the window embedding library whether the activity is shown embedded beside another
        // activity; a null activity returns false.
        return ActivityEmbeddingController.getInstance(activity).isActivityEmbedded(activity);
    }

    /**
     * Example: calls at 1000 ms and 1300 ms give true for the second, since 300 < 500. The stored
     * time is updated on every call, rapid or not, so clicks 400 ms apart keep returning true.
     */
    public static final boolean isRapidClick() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean rapid = elapsedRealtime - lastClickTime < 500;
        lastClickTime = elapsedRealtime;

        return rapid;
    }

    public static final void setTransparentStatusBar(Activity activity) {
        Window window;
        if (activity != null) {
            window = activity.getWindow();
        } else {
            window = null;
        }
        if (window == null) {
            return;
        }
        // 1024 is the layout-fullscreen system UI flag, letting content extend under the status
        // bar that is then made transparent.
        window.getDecorView().setSystemUiVisibility(1024);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(COUIContextUtil.getAttrColor(activity, ColorAttrs.navigationBarColor));
        int osVersionCode = COUIVersionUtil.getOSVersionCode();
        boolean isDarkTheme = activity.getResources().getBoolean(R.bool.is_dark_theme);
        boolean lightNavigationBar = activity.getResources().getBoolean(R.bool.light_navigation_bar);
        // OS version codes of 6 and above, and 0, get edge-to-edge styling; other codes keep only
        // the attribute-based navigation bar color set above.
        if (osVersionCode >= 6 || osVersionCode == 0) {
            View decorView = activity.getWindow().getDecorView();

            // Integer.MIN_VALUE is the window flag for drawing system bar backgrounds, which the
            // status and navigation bar colors need in order to take effect.
            activity.getWindow().addFlags(Integer.MIN_VALUE);

            int systemUiVisibility = decorView.getSystemUiVisibility();
            // 8192: light status bar, 256: layout stable
            if (!isDarkTheme) {
                systemUiVisibility |= 8192;
            } else {
                systemUiVisibility |= 256;
            }
            // 16: light navigation bar
            if (lightNavigationBar) {
                systemUiVisibility |= 16;
            }
            if (INSTANCE.isNavigationBarHidden(activity)) {
                // 512 lets the layout extend under the navigation bar area, and
                // setDecorFitsSystemWindows(false) stops the window from reserving insets for it.
                systemUiVisibility |= 512;
                window.setDecorFitsSystemWindows(false);
            }
            decorView.setSystemUiVisibility(systemUiVisibility);

            window.setNavigationBarContrastEnforced(false);
            // Overrides the attribute-based navigation bar color set earlier with a transparent
            // one.
            window.setNavigationBarColor(0);
            window.setStatusBarContrastEnforced(false);
        }
    }

    /**
     * Returns null for null, empty, or nine-or-fewer-character input. Otherwise it keeps indexes 0
     * to 5 and the last four characters and replaces the rest with asterisks; a 20-character value
     * keeps 6 plus 4 characters and masks the 10 between.
     */
    public final String getMaskedIccId(String iccId) {
        if (iccId == null) {
            return null;
        }
        if (TextUtils.isEmpty(iccId) || iccId.length() <= 9) {
            LogUtils.INSTANCE.debug("datausage_SettingsUtils", "getSafeIccId return null");
            return null;
        }
        StringBuilder sb = new StringBuilder();

        int length = iccId.length();
        for (int i = 0; i < length; i ++) {
            char charAt = iccId.charAt(i);
            if (i > 5 && i < iccId.length()-4) {
                sb.append('*');
            } else {
                sb.append(charAt);
            }
        }

        return sb.toString();
    }

    public final String getIccIdForSlot(Context context, int slotIndex) {
        // Returns null when the slot has no active subscription; callers then build keys and
        // commands with that null.
        SubscriptionInfo activeSubscriptionInfoForSimSlotIndex = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
        String iccId = null;
        if (activeSubscriptionInfoForSimSlotIndex != null) {
            iccId = activeSubscriptionInfoForSimSlotIndex.getIccId();
        }

        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "getIccIdFromSubscriptionInfo:" + getMaskedIccId(iccId));
        return iccId;
    }

    /**
     * Returns null for a null context and the resource array unchanged when custom traffic is off
     * or the array is empty; otherwise it returns a copy with the all-option title inserted two
     * places before the end.
     */
    public final String[] getLimitOptions(Context context) {
        Resources resources;
        String[] stringArray = null;
        if (context != null && (resources = context.getResources()) != null) {
            stringArray = resources.getStringArray(R.array.data_limit_options);
        }

        if (!CustomTrafficSetting.INSTANCE.isEnabled() || stringArray == null || stringArray.length == 0) {
            return stringArray;
        }

        String allOptionTitle = context.getResources().getString(R.string.all_option_title);

        stringArray = appendToArray(stringArray, allOptionTitle);

        return stringArray;
    }

    /**
     * The setting holds uids joined by commas; a missing or empty value starts an empty list.
     * Passing true removes the first matching entry, and passing false appends the uid even if it
     * is already listed; the limit of -1 makes joinToString keep every entry.
     */
    public static final void updateRestrictBackgroundUid(boolean enable, String uid) {
        ContentResolver resolver = INSTANCE.getAppContext().getContentResolver();
        String key = "trafficmonitor_restrict_background";
        String value = Settings.Global.getString(resolver, key);
        String[] separator = {","};

        List myCollection = null;
        String val;
        if (value != null && (val = value.length() > 0 ? value : null) != null) {
            List list = StringsKt.split(val, separator, false, 0);
            if (list != null) {
                myCollection = CollectionsKt.toMutableList(list);
            }
        }
        if (myCollection == null) {
            myCollection = new ArrayList();
        }

        if (enable) {
            myCollection.remove(uid);
        } else {
            myCollection.add(uid);
        }
        String newValue = CollectionsKt.joinToString(myCollection, ",", "", "", -1, "...", null);
        Settings.Global.putString(INSTANCE.getAppContext().getContentResolver(), key, newValue);
    }

    /**
     * Uses the stored preference unless it is -1. Then the service is asked, and a value key of -1
     * there means no limit is set and gives 2; otherwise the notification_state key is used,
     * defaulting to 1. A null bundle leaves -1.
     */
    public final int getDailyLimitNotification(Context context, String iccId) {
        BaseBundle runCommandBundle;

        int state = PreferenceManager.getDefaultSharedPreferences(context).getInt("daily_limit_notification_bool" + iccId, -1);
        if (state == -1) {
            runCommandBundle = AlleNoUtils.instance.runCommandBundle("get_daily_alert", iccId, -1, 0);
            if (runCommandBundle != null) {
                state = runCommandBundle.getLong("value", -1L) == -1 ? 2 : runCommandBundle.getInt("notification_state", 1);
            }
        }
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "getDailyLimitNotification--state:" + state);
        return state;
    }

    /**
     * Returns the class's own array object, so changes made through it also change what
     * isFamilyApp checks.
     */
    public static final String[] getFamilyAppPackages() {
        return familyAppPackages;
    }

    /**
     * Falls back to the service only when the preference is -1, and returns its answer unchecked;
     * a stored 0 is returned without asking the service.
     */
    public final long getCustomTrafficLimitSize(Context context, String iccId) {
        long limitSizeFromPref = getLimitSizeFromPref(context, iccId);
        if (limitSizeFromPref == -1) {
            limitSizeFromPref = AlleNoUtils.instance.runCommand("get_daily_alert", iccId, -1);
        }
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "getCustomTrafficLimitSize limitSize = " + (limitSizeFromPref / 1048576) + ",iccId = " + getMaskedIccId(iccId));
        return limitSizeFromPref;
    }

    public final boolean isOtaDataResetDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_DONE_OTA_DATA_RESET", false);
    }

    /**
     * Goes straight to the service, skipping the preference cache that getCustomTrafficLimitSize
     * reads first.
     */
    public final long getDailyLimitSize(Context context, int subId) {
        return getDailyLimitSizeFromService(context, getIccIdForSlot(context, SubscriptionManager.getSlotIndex(subId)));
    }

    /**
     * Writes under the key getLimitNotification reads: the subscription id suffix when
     * notification_bool_flag is 1, otherwise the slot's ICCID.
     */
    public static final void setLimitNotificationEnabled(Context context, int subId, int state) {
        LogUtils.INSTANCE.debug("datausage_SettingsUtils", "setLimitNotification subId = " + subId + ",isNotification = " + state);

        if (Settings.Global.getInt(context.getContentResolver(), "notification_bool_flag", 0) == 1) {
            Settings.Global.putInt(context.getContentResolver(), "data_limit_notification_bool" + subId, state);
        } else {
            String iccIdForSlot = INSTANCE.getIccIdForSlot(context, SubscriptionManager.getSlotIndex(subId));
            Settings.Global.putInt(context.getContentResolver(), "data_limit_notification_bool" + iccIdForSlot, state);
        }
    }
}
