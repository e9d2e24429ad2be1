/*
 * Lists the active subscriptions through SubscriptionManager and builds one line per SIM from
 * DataUsageSettings, keyed by ICC id. A null list yields an empty string.
 */
package com.oplus.trafficmonitor.backupandrestore;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import app.datausage.DataUsageSettings;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import java.util.List;

/**
 * The daily-limit part of a backup (datausage_backup.xml): one line per active SIM,
 * TRAFFIC_LIMIT_SIZE_POSITION:iccId:enabled:limitBytes:notificationState, as TrafficMonitorRestorePlugin reads it.
 */
public final class TrafficMonitorXmlComposer {
    public String addTrafficMonitorData() {
        Context context = TrafficMonitorApplication.getAppContext();
        DataUsageSettings settings = DataUsageSettings.INSTANCE;
        StringBuilder data = new StringBuilder();
        List<SubscriptionInfo> subs = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (subs != null) {
            for (SubscriptionInfo info : subs) {
                String iccId = info.getIccId();
                // The enabled field is derived from the service's daily limit: 524288000 gives
                // "true", -1 gives "false". Every line ends with a newline, including the last
                // one.
                data.append("TRAFFIC_LIMIT_SIZE_POSITION:").append(iccId)
                        .append(':').append(settings.getDailyLimitSizeFromService(context, iccId) != -1)
                        .append(':').append(settings.getCustomTrafficLimitSize(context, iccId))
                        .append(':').append(settings.getDailyLimitNotification(context, iccId)).append('\n');
            }
        }
        return data.toString();
    }
}
