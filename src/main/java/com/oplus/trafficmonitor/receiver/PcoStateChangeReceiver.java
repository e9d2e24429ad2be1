/*
 * Reacts to PCO state broadcasts for a SIM slot. It records the state with ExpOperatorManager,
 * asks the UI to refresh, and forces or restores the background-data restriction. onReceive
 * filters on the action and on feature support. handlePcoStateChange maps the slot to a
 * subscription and then acts on the state. States 2 and 3 save the current restriction and turn
 * restriction on, and state 2 also shows a warning screen. State 0 restores the saved restriction.
 * Other values only update ExpOperatorManager and refresh the UI. The "pco_preference" file holds
 * "pco_state" and "restrict_background_state". It is written only when leaving or entering state
 * 0, so the setting that was in force before forcing survives repeated forcing states.
 */
package com.oplus.trafficmonitor.receiver;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkPolicyManager;
import android.telephony.SubscriptionManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.traffic.pco.ExpOperatorManager;

import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.view.datasaver.PcoWarningDialogActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PcoStateChangeReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "PcoStateChangeReceiver";

    /**
     * Returns the restriction saved before a PCO state forced it on; the live setting if nothing was saved.
     */
    private final boolean isRestrictBackground(Context context) {
        // The live policy value is only a default for when nothing has been saved yet.
        boolean restrict = context.getSharedPreferences("pco_preference", Context.MODE_PRIVATE).getBoolean("restrict_background_state", NetworkPolicyManager.from(context).getRestrictBackground());
        LogUtils.INSTANCE.debug(TAG, "getRestrictBackgroundData: " + restrict);
        return restrict;
    }

    private final void handlePcoStateChange(Intent intent) {
        TrafficMonitorApplication.Companion companion = TrafficMonitorApplication.Companion;
        Context context = companion.getAppContext();
        // Both extras must be present, and a value of -1 from either one also stops handling.
        if (intent.hasExtra("pcoSlotId") && intent.hasExtra("pcoState")) {
            int slotId = intent.getIntExtra("pcoSlotId", -1);
            int pcoState = intent.getIntExtra("pcoState", -1);
            LogUtils.INSTANCE.debug(TAG, "handlePcoStateChange : slotId: " + slotId + " , pcoState: " + pcoState);
            if (slotId != -1 && pcoState != -1) {
                // -1 means no active subscription in that slot, so the state is then dropped
                // entirely.
                int subscriptionId = SubscriptionManager.getSubscriptionId(slotId);
                if (subscriptionId != -1) {
                    LogUtils.INSTANCE.debug(TAG, "onReceive PCO STATE CHANGED subId: " + subscriptionId);
                    ExpOperatorManager.INSTANCE.setPcoState(pcoState, subscriptionId);
                    // Sent only within this app's process, to screens listening for the refresh
                    // action.
                    LocalBroadcastManager.getInstance(companion.getAppContext()).sendBroadcast(new Intent("oplus.intent.action.PCO_UI_REFRESH"));

                    // State 0 restores the saved restriction; states 2 and 3 force restricted background data
                    NetworkPolicyManager policyManager = NetworkPolicyManager.from(context);
                    if (pcoState != 0) {
                        if (pcoState != 2) {
                            if (pcoState == 3) {
                                // Saving must come before setRestrictBackground(true); otherwise
                                // the live value read there would already be true and the prior
                                // setting would be lost.
                                setRestrictBackgroundData(context, pcoState, null);
                                if (policyManager != null) {
                                    policyManager.setRestrictBackground(true);
                                }
                            }
                        } else {
                            setRestrictBackgroundData(context, pcoState, null);
                            showWarningDialog(context);
                            if (policyManager != null) {
                                policyManager.setRestrictBackground(true);
                            }
                        }
                    } else {
                        // For example, if restriction was off before state 2 forced it on, this
                        // reads false and turns restriction off again.
                        boolean isRestrictBackground = isRestrictBackground(context);
                        if (policyManager != null) {
                            policyManager.setRestrictBackground(isRestrictBackground);
                        }
                        // Stores state 0, so the next forcing state is allowed to save the user's
                        // setting again.
                        resetRestrictBackgroundState(context, isRestrictBackground);
                    }
                }
            }
        }
    }

    private final void resetRestrictBackgroundState(Context context, boolean restrict) {
        LogUtils.INSTANCE.debug(TAG, "resetRestrictBackgroundState.");
        setRestrictBackgroundData(context, 0, Boolean.valueOf(restrict));
    }

    /**
     * A null restrict means the live policy value is saved instead.
     */
    private final void setRestrictBackgroundData(Context context, int pcoState, Boolean restrict) {
        NetworkPolicyManager policyManager = NetworkPolicyManager.from(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("pco_preference", Context.MODE_PRIVATE);
        int storedState = sharedPreferences.getInt("pco_state", 0);
        // For example, with stored 0 and live false, state 2 saves (2, false). A later state 3
        // sees stored 2 and is skipped, keeping false. Then state 0 stores (0, false).
        if (pcoState == 0 || storedState == 0) {
            boolean restrictBackground = restrict != null ? restrict.booleanValue() : policyManager.getRestrictBackground();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("pco_state", pcoState);
            edit.putBoolean("restrict_background_state", restrictBackground);
            LogUtils.INSTANCE.debug(TAG, "setRestrictBackgroundData: " + restrictBackground + " , pco: " + pcoState);
            edit.apply();
        }
    }

    private final void showWarningDialog(Context context) {
        LogUtils.INSTANCE.debug(TAG, "showWarningDialog: go to PcoWarningDialogActivity");
        Intent intent = new Intent(context, PcoWarningDialogActivity.class);
        // A new task is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.startActivitySafely(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual("oplus.intent.action.PCO_STATE_CHANGED", intent != null ? intent.getAction() : null)) {
            LogUtils.INSTANCE.debug(TAG, "onReceive: ACTION_PCO_STATE_CHANGED");
            // When the feature is unsupported the broadcast is ignored, and neither the state nor
            // the restriction changes.
            if (ExpOperatorManager.INSTANCE.isSupportPcoUIControl()) {
                handlePcoStateChange(intent);
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
