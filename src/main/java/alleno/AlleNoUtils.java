/*
 * Each public entry point first checks the ICCID, then reads daily_alert_use_new_method. A value
 * of 1 sends the request to the phone provider through ContentResolver.call; any other value reads
 * or writes the ICCID-suffixed global keys directly. runCommand returns a bare long and relies on
 * callProvider. runCommandBundle makes its own provider call that also carries a notification
 * state, and it returns the reply Bundle. restoreDailyLimit uses runCommandBundle to see whether a
 * value already exists before handing the legacy value to DataUsageSettings.setAlleNo. initVersion
 * works on its own and only marks a bit in daily_alert_version.
 */
package alleno;

import app.datausage.LogUtils;
import app.datausage.DataUsageSettings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes per-ICCID daily alert reads and writes either to Settings.Global keys or to the phone
 * AlleNoProvider. The global setting daily_alert_use_new_method picks the route.
 */
public final class AlleNoUtils {
    /**
     * Single shared instance; the private constructor keeps it the only one, and restoreDailyLimit
     * reaches runCommandBundle through it.
     */
    public static final AlleNoUtils instance = new AlleNoUtils();

    private AlleNoUtils() {
    }

    /**
     * Returns -1 for a null or empty ICCID. On the provider route it returns the provider's long
     * result or 0. On the settings route a set returns 0, a get returns the stored long with value
     * as the default, and an unrecognised method returns 0.
     */
    public final long runCommand(String method, String iccid, long value) {
        Intrinsics.checkNotNullParameter(method, "method");
        if (TextUtils.isEmpty(iccid)) {
            return -1;
        }
        Context context = TrafficMonitorApplication.Companion.getContext();
        // A missing setting reads as -1, so only an explicit 1 selects the provider route; any
        // other value keeps the settings keys.
        int methodFlag = Settings.Global.getInt(context.getContentResolver(), "daily_alert_use_new_method", -1);
        LogUtils logger = LogUtils.INSTANCE;
        logger.debug("datausage_AlleNoUtils", "alleNoCommand--methodFlag:" + methodFlag);
        long result;
        if (methodFlag == 1) {
            // New method: values live in AlleNoProvider; a differing global setting means migration is pending
            if (Intrinsics.areEqual(method, "get_daily_alert_snooze")) {
                String wholeSnoozeKey = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
                // value doubles as the default here, so an absent key reads back equal to value
                // and the call falls through to the provider. For example, value -1 with a stored
                // 30 returns 30 straight from settings without contacting the provider.
                long wholeSnooze = Settings.Global.getLong(context.getContentResolver(), wholeSnoozeKey, value);
                if (wholeSnooze != value) {
                    LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "Synchronization is not complete, read Settings method:" + method + " iccid:" + DataUsageSettings.INSTANCE.getMaskedIccId(iccid) + " value:" + value + " result" + wholeSnooze);
                    return wholeSnooze;
                }
            } else if (Intrinsics.areEqual(method, "get_daily_alert")) {
                String wholeAlleNoKey = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
                // For the alert count a mismatch is only logged; the provider is still called
                // below and its answer is what gets returned.
                long wholeAlleNo = Settings.Global.getLong(context.getContentResolver(), wholeAlleNoKey, value);
                if (wholeAlleNo != value) {
                    LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "Synchronization is not complete, read Settings method:" + method + " iccid:" + DataUsageSettings.INSTANCE.getMaskedIccId(iccid) + " value:" + value + " result" + wholeAlleNo);
                }
            }
            // Set methods on this route also land here, so under the new method they write only to
            // the provider and leave the global keys untouched.
            result = callProvider(method, "content://com.android.phone.AlleNoProvider", iccid, value);
        } else {
            switch (method) {
                case "set_daily_alert_snooze":
                    String wholeSnoozeKey2 = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
                    Settings.Global.putLong(context.getContentResolver(), wholeSnoozeKey2, value);
                    // The outcome of putLong is not checked, so a write on this route always
                    // reports 0 to the caller.
                    result = 0;
                    break;
                case "get_daily_alert_snooze":
                    String wholeSnoozeKey3 = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
                    result = Settings.Global.getLong(context.getContentResolver(), wholeSnoozeKey3, value);
                    break;
                case "set_daily_alert":
                    String wholeAlleNoKey2 = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
                    Settings.Global.putLong(context.getContentResolver(), wholeAlleNoKey2, value);
                    result = 0;
                    break;
                case "get_daily_alert":
                    String wholeAlleNoKey3 = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
                    result = Settings.Global.getLong(context.getContentResolver(), wholeAlleNoKey3, value);
                    break;
                default:
                    result = 0;
                    break;
            }
        }
        logger.debug("datausage_AlleNoUtils", "alleNoCommand method:" + method + " iccid:" + DataUsageSettings.INSTANCE.getMaskedIccId(iccid) + " value:" + value + " result:" + result);
        return result;
    }

    /**
     * Sends the ICCID and value in an argument Bundle and reads the long stored under "result". A
     * null reply or any exception from the call yields 0, so a stored 0 and a failed call both
     * come back as 0.
     */
    private final long callProvider(String method, String uri, String iccid, long value) {
        long result = 0;
        try {
            Uri callUri = Uri.parse(uri);
            Bundle callArg = new Bundle();
            callArg.putString("iccid", iccid);
            callArg.putLong("value", value);
            Bundle bundle = TrafficMonitorApplication.Companion.getContext().getContentResolver().call(callUri, method, (String) null, callArg);
            result = bundle != null ? bundle.getLong("result") : 0L;
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "call:" + e);
        }
        return result;
    }

    /**
     * Sets bit 0x10 of daily_alert_version, keeps every other bit, and writes only when that bit
     * is missing, so repeated calls change nothing. For example, 0x3 becomes 0x13, 0x13 is left
     * unwritten, and an absent setting reads as 0 and becomes 0x10.
     */
    public final void initVersion(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int versionBit = Settings.Global.getInt(context.getContentResolver(), "daily_alert_version", 0);
        LogUtils logger = LogUtils.INSTANCE;
        logger.debug("datausage_AlleNoUtils", "init version:0x" + Integer.toHexString(versionBit));
        if ((versionBit & 16) != 16) {
            int versionBit2 = versionBit | 16;
            logger.debug("datausage_AlleNoUtils", "new version:0x" + Integer.toHexString(versionBit2));
            Settings.Global.putInt(context.getContentResolver(), "daily_alert_version", versionBit2);
        }
    }

    /**
     * Returns null for an empty ICCID. On the provider route it returns the provider's Bundle, or
     * null when the method is neither set_daily_alert nor get_daily_alert or when the call throws.
     * The one exception there is a snooze read whose stored value differs from value, which is
     * answered from settings. On the settings route it always returns a new Bundle holding the
     * read value under "result", or -1 for a write or an unknown method.
     */
    public final Bundle runCommandBundle(String method, String iccid, long value, int notificationState) {
        long result;
        long result2;
        Intrinsics.checkNotNullParameter(method, "method");
        DataUsageSettings settings = DataUsageSettings.INSTANCE;
        LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "alleNoCommand2--method:" + method + ",iccId:" + settings.getMaskedIccId(iccid) + ",value:" + value + ",notificationState:" + notificationState);
        if (TextUtils.isEmpty(iccid)) {
            return null;
        }
        Bundle bundle = null;
        Context context = TrafficMonitorApplication.Companion.getContext();
        int methodFlag = Settings.Global.getInt(context.getContentResolver(), "daily_alert_use_new_method", -1);
        LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "alleNoCommand2--methodFlag:" + methodFlag);
        if (methodFlag == 1) {
            if (Intrinsics.areEqual(method, "get_daily_alert_snooze")) {
                String wholeSnoozeKey = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
                long wholeSnooze = Settings.Global.getLong(context.getContentResolver(), wholeSnoozeKey, value);
                if (wholeSnooze != value) {
                    LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "Synchronization is not complete, read Settings method:" + method + " iccid:" + settings.getMaskedIccId(iccid) + " value:" + value + " result" + ((Object) null));
                    // Same shortcut as in runCommand: the stored snooze differs from the default,
                    // so it is returned in a fresh Bundle under "result".
                    Bundle result3 = new Bundle();
                    result3.putLong("result", wholeSnooze);
                    return result3;
                }
            } else if (Intrinsics.areEqual(method, "get_daily_alert")) {
                String wholeAlleNoKey = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
                long wholeAlleNo = Settings.Global.getLong(context.getContentResolver(), wholeAlleNoKey, value);
                if (wholeAlleNo != value) {
                    LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "Synchronization is not complete, read Settings method:" + method + " iccid:" + settings.getMaskedIccId(iccid) + " value:" + value + " result" + ((Object) null));
                    bundle = new Bundle();
                    bundle.putLong("result", wholeAlleNo);
                }
            }
            // Only the two daily-alert methods are forwarded. Snooze writes, and snooze reads that
            // match settings, return null on this route.
            if (!Intrinsics.areEqual(method, "set_daily_alert") && !Intrinsics.areEqual(method, "get_daily_alert")) {
                return null;
            }
            try {
                Uri callUri = Uri.parse("content://com.android.phone.AlleNoProvider");
                Bundle callArg = new Bundle();
                callArg.putString("iccid", iccid);
                callArg.putLong("value", value);
                // notificationState travels only with this provider call; the settings route below
                // ignores it.
                callArg.putInt("notification_state", notificationState);
                bundle = TrafficMonitorApplication.Companion.getContext().getContentResolver().call(callUri, method, (String) null, callArg);
                return bundle;
            } catch (Exception e) {
                LogUtils.INSTANCE.debug("datausage_AlleNoUtils", "alleNoCommand2:" + e);
                return null;
            }
        }
        // Reached only when methodFlag is not 1. Unlike runCommand, writes and unknown methods
        // report -1 here.
        switch (method) {
            case "set_daily_alert_snooze":
                String wholeSnoozeKey2 = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
                Settings.Global.putLong(context.getContentResolver(), wholeSnoozeKey2, value);
                result2 = -1;
                result = result2;
                break;
            case "get_daily_alert_snooze":
                String wholeSnoozeKey3 = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
                result2 = Settings.Global.getLong(context.getContentResolver(), wholeSnoozeKey3, value);
                result = result2;
                break;
            case "set_daily_alert":
                String wholeAlleNoKey2 = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
                Settings.Global.putLong(context.getContentResolver(), wholeAlleNoKey2, value);
                result2 = -1;
                result = result2;
                break;
            case "get_daily_alert":
                String wholeAlleNoKey3 = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
                result2 = Settings.Global.getLong(context.getContentResolver(), wholeAlleNoKey3, value);
                result = result2;
                break;
            default:
                result = -1;
                break;
        }
        Bundle result5 = new Bundle();
        result5.putLong("result", result);
        return result5;
    }

    // Carries a legacy daily alert value over to the current storage, then deletes the legacy global settings
    public static final void restoreDailyLimit(Context context, String iccid) {
        long oldAlleNoCount;
        long oldAlleNoCount2;
        Intrinsics.checkNotNullParameter(context, "context");
        if (iccid == null) {
            return;
        }
        AlleNoUtils alleNoUtils = instance;
        String oplusKey = "oplus_comm_trafficmonitor_daily_alert_" + iccid;
        String oppoKey = "oppo_comm_simsettings_daily_alert_" + iccid;
        // -2 marks a missing key. The first prefix is preferred, and the second key is read only
        // when the first one is missing.
        long oldAlleNoCount3 = Settings.Global.getLong(context.getContentResolver(), oplusKey, -2L);
        if (oldAlleNoCount3 == -2) {
            oldAlleNoCount = Settings.Global.getLong(context.getContentResolver(), oppoKey, -2L);
        } else {
            oldAlleNoCount = oldAlleNoCount3;
        }
        long newAlleNoCount = -2;
        // Reads the current value with -2 as the default, so -2 afterwards means no value. A null
        // Bundle, from an empty ICCID or a failed provider call, also leaves newAlleNoCount at -2.
        Bundle result = alleNoUtils.runCommandBundle("get_daily_alert", iccid, -2L, 0);
        if (result == null) {
            oldAlleNoCount2 = oldAlleNoCount;
        } else {
            oldAlleNoCount2 = oldAlleNoCount;
            newAlleNoCount = result.getLong("result", -2L);
        }
        LogUtils logger = LogUtils.INSTANCE;
        DataUsageSettings settings = DataUsageSettings.INSTANCE;
        logger.debug("datausage_AlleNoUtils", "iccId:" + settings.getMaskedIccId(iccid) + " oldAlleNoCount:" + oldAlleNoCount2 + " newAlleNoCount:" + newAlleNoCount);
        // Copies only when a legacy value exists and nothing is stored yet. Example with
        // methodFlag not 1: the first key is absent and the second holds 5, so old is 5; the
        // settings read of the first key returns -2, so setAlleNo receives 5. If the first key
        // held 5, the read would return 5 and nothing would be copied.
        if (oldAlleNoCount2 != -2 && newAlleNoCount == -2) {
            settings.setAlleNo(context, iccid, oldAlleNoCount2, 2);
        }
        try {
            Uri uri = Uri.parse("content://settings/global");
            String snoozeOplusKey = "oplus_comm_trafficmonitor_daily_alert_snooze_" + iccid;
            String snoozeOppoKey = "oppo_comm_simsettings_daily_alert_snooze_" + iccid;
            // Each legacy key, alert and snooze under both prefixes, is removed by name through
            // the global settings URI whether or not anything was copied. A failure in any delete
            // is logged and skips the deletes after it.
            context.getContentResolver().delete(uri, "name=?", new String[]{oplusKey});
            context.getContentResolver().delete(uri, "name=?", new String[]{snoozeOplusKey});
            context.getContentResolver().delete(uri, "name=?", new String[]{oppoKey});
            context.getContentResolver().delete(uri, "name=?", new String[]{snoozeOppoKey});
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("datausage_SettingsUtils", "restoreDailyLimit delete:" + e);
        }
    }
}
