package com.android.settings.datausage;

import android.content.Context;
import android.content.res.Resources;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.UserHandle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.format.Formatter;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Data-usage helpers: byte formatting (1024-based units, "value unit" with a no-break space), the
 * default subscription, and the mobile network template of a subscription.
 */
public final class DataUsageUtils {
    private DataUsageUtils() {
    }

    public static CharSequence formatDataUsage(Context context, long bytes) {
        Formatter.BytesResult result = Formatter.formatBytes(context.getResources(), bytes, Formatter.FLAG_IEC_UNITS);
        return withUnit(context, result.value, result.units);
    }

    /** Formats bytes in the given unit, one of those formatDataUsage writes (for example "MB"). */
    public static CharSequence formatDataUsageUnit(Context context, double bytes, String unit) {
        Resources res = context.getResources();
        double value = bytes;
        // 1024^5 (PB) is the largest unit formatBytes writes.
        for (long size = 1; size <= 1L << 50 && !Formatter.formatBytes(res, size, Formatter.FLAG_IEC_UNITS).units.equals(unit); size <<= 10) {
            value /= 1024;
        }
        // Two decimals below 100, none from 100 on, as formatBytes rounds.
        String text = String.format(Locale.getDefault(), value < 100 ? "%.2f" : "%.0f", value);
        return withUnit(context, text, unit);
    }

    private static CharSequence withUnit(Context context, String value, String unit) {
        return BidiFormatter.getInstance().unicodeWrap(value + '\u00a0' + unit);
    }

    public static boolean hasMobileData(Context context) {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        return telephonyManager != null && telephonyManager.isDataCapable();
    }

    /** Apps have uids in the application range; other uids (system, media, ...) count as the system. */
    public static boolean isDataApp(Context context, int uid) {
        return UserHandle.isApp(uid);
    }

    /** The default data subscription, else the first active one, else -1. */
    public static int getDefaultSubscriptionId(Context context) {
        int dataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (SubscriptionManager.isValidSubscriptionId(dataSubId)) {
            return dataSubId;
        }
        List<SubscriptionInfo> active = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
        return active == null || active.isEmpty() ? SubscriptionManager.INVALID_SUBSCRIPTION_ID : active.get(0).getSubscriptionId();
    }

    public static NetworkTemplate getNetworkTemplate(int subId) {
        return getDefaultTemplate(TrafficMonitorApplication.getAppContext(), subId);
    }

    /** Metered mobile traffic of the subscription's subscriber id (all metered mobile traffic when it has none). */
    public static NetworkTemplate getDefaultTemplate(Context context, int subId) {
        String subscriberId = context.getSystemService(TelephonyManager.class).createForSubscriptionId(subId).getSubscriberId();
        NetworkTemplate.Builder builder = new NetworkTemplate.Builder(NetworkTemplate.MATCH_MOBILE).setMeteredness(NetworkStats.METERED_YES);
        if (subscriberId != null) {
            builder.setSubscriberIds(Set.of(subscriberId));
        }
        return builder.build();
    }
}
