/*
 * Resets data-usage settings as a RecoveryService operation. doRecoveryOperation first resets the
 * data policy of each active subscription, then clears the network-control policy of each listed
 * uid, and returns true once both are done. For a subscription, the cycle day of its default
 * template becomes 1 and the daily limit is turned off. The limit and warning are removed and the
 * snooze cleared before the editor writes. For a uid, the policy becomes 0 and the not-remind
 * status of its packages is cleared.
 */
package com.oplus.trafficmonitor.backupandrestore;

import app.styles.NetworkPolicyEditor;

import app.datausage.CommonUtils;
import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;
import app.networkcontrol.policy.NetworkingControlWrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.format.Time;

import com.android.settings.datausage.DataUsageUtils;
import com.android.settings.datausage.TemplatePreference;

import java.util.List;
import java.util.Map;

public final class RecoverySettingsService extends RecoveryService {
    public static final Companion Companion = new Companion();
    private static final int DEFAULT_CYCLE_DAY = 1;
    private static final String TAG = "datausage_RecoverySettingsService";
    private final TemplatePreference.NetworkServices mServices = new TemplatePreference.NetworkServices();

    @Override
    public boolean doRecoveryOperation(Context context) {
        LogUtils.INSTANCE.debug(TAG, "doRecoveryOperation");
        recoveryPolicyDay(context);
        recoveryAppsNetworkControl(context);
        return true;
    }


    @SuppressLint("MissingPermission")
    private void recoveryPolicyDay(Context context) {
        LogUtils.INSTANCE.debug(TAG, "recoveryPolicyDay");
        NetworkPolicyManager from = NetworkPolicyManager.from(context);
        NetworkPolicyEditor networkPolicyEditor = new NetworkPolicyEditor(from);
        List<SubscriptionInfo> activeSubscriptionInfoList = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        // A null or empty subscription list skips the policy reset entirely.
        if (activeSubscriptionInfoList != null && activeSubscriptionInfoList.size() > 0) {
            for (SubscriptionInfo info : activeSubscriptionInfoList) {
                int subscriptionId = info.getSubscriptionId();
                NetworkTemplate defaultTemplate = DataUsageUtils.getDefaultTemplate(context, subscriptionId);
                // The literal 1 equals DEFAULT_CYCLE_DAY, and new Time().timezone supplies the
                // device's current time-zone name.
                networkPolicyEditor.setPolicyCycleDay(defaultTemplate, 1, new Time().timezone);
                DataUsageSettings.INSTANCE.enableDailyTrafficLimit(context, subscriptionId, false);
                NetworkPolicy policy = networkPolicyEditor.getOrCreatePolicy(defaultTemplate);
                // In NetworkPolicy, -1 bytes disables the limit and the warning, and
                // inferred=false marks the policy as set explicitly.
                policy.limitBytes = -1L;
                policy.warningBytes = -1L;
                policy.inferred = false;
                policy.clearSnooze();
                // Writing inside the loop stores each subscription's policy before the next one is
                // handled.
                networkPolicyEditor.write();
            }
        }
    }

    private void recoveryAppsNetworkControl(Context context) {
        Map<Integer, Integer> map = NetworkingControlWrapper.INSTANCE.getPolicyList();
        // A null map means there is no uid to reset.
        if (map == null) return;

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int uid = ((Number) entry.getKey()).intValue();
            int policy = ((Number) entry.getValue()).intValue();
            LogUtils.INSTANCE.debug(TAG, "key:" + uid + ",value:" + policy);
            // Setting 0 replaces whatever policy the uid had; the value logged above is the policy
            // being discarded.
            NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, 0);
            // Every package that shares this uid has its not-remind status cleared.
            CommonUtils.clearNotRemindStatus(context, CommonUtils.INSTANCE.getPackageNamesForUid(context, uid), uid);
        }
    }

    /**
     * Returns the one NetworkServices instance created with this service object.
     */
    protected final TemplatePreference.NetworkServices getMServices() {
        return this.mServices;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
