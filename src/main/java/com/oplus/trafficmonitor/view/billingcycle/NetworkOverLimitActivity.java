/*
 * Shows a non-cancelable dialog warning that mobile data has passed a daily or monthly limit, and
 * reports the user's choice back through a Messenger carried in the launching intent. onResume
 * builds the dialog once from intent extras, locks the status bar and home and menu keys, and
 * registers a SIM-state receiver that onPause unregisters, so those two calls must stay paired.
 * The positive button sends result 0. The negative button first snoozes the alert and then sends
 * 1. Dismissal restores the status bar, clears the dialog field and finishes the activity, and
 * losing the last active SIM dismisses the dialog.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import app.datausage.DataUsageSettings;
import app.datausage.IntentUtils;
import app.datausage.LogUtils;
import app.datausage.CommonUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.INetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.settings.datausage.DataUsageUtils;
import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.coui.appcompat.theme.COUIThemeOverlay;
import com.oplus.trafficmonitor.R;

import java.util.HashMap;
import java.util.List;

import base.BaseActivity;
import cycle.CycleHelper;
import alleno.AlleNoUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import stats.EventLogger;

/**
 * Button, dismiss and receiver callbacks are static helpers that take the activity as a parameter,
 * so they reach instance state through that reference.
 */
public final class NetworkOverLimitActivity extends BaseActivity {
    public static final Companion companion = new Companion(null);
    /**
     * Rebuilt on every onResume, then passed to registerReceiver.
     */
    private IntentFilter filter;
    /**
     * Non-null from creation until onDialogDismissed clears it, which stops onResume from building
     * a second dialog.
     */
    private Dialog dialog;
    /**
     * Application context assigned in onCreate; read by event logging and telephony calls, which
     * throw if it is still unset.
     */
    private Context context;
    /**
     * Registered in onResume and unregistered in onPause, so it only listens while the activity is
     * resumed.
     */
    private final BroadcastReceiver simStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "onReceive:" + action);
            // Other actions are logged and ignored.
            if (Intrinsics.areEqual("android.intent.action.SIM_STATE_CHANGED", action)) {
                onSimStateChanged(NetworkOverLimitActivity.this, intent);
            }
        }
    };
    private CycleHelper cycleHelper;

    /**
     * Bridge that lets the anonymous receiver reach the private handleSimState.
     */
    public static final void onSimStateChanged(NetworkOverLimitActivity activity, Intent intent) {
        activity.handleSimState(intent);
    }

    /**
     * Sends result 0, then adds the user's choice to the map that onResume already filled with the
     * alert type, and logs the event.
     */
    private static final void onPositiveClicked(NetworkOverLimitActivity activity, HashMap map, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(map, "$map");
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "click ok");
        activity.sendResult(0);
        map.put("network_over_limit_user_select", "ok");
        Context context = activity.context;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // never runs.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            context = null;
        }
        EventLogger.logEvent(context, "2010306", 201030614, map, false);
    }

    private static final void onNegativeClicked(String type, NetworkOverLimitActivity activity, NetworkTemplate networkTemplate, HashMap map, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(type, "$type");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(map, "$map");
        // Daily alert: record the snooze for the card holding the default data subscription and
        // turn mobile data back on. Monthly alert: snooze the network policy limit. Any other type
        // skips snoozing but still sends result 1.
        if (Intrinsics.areEqual("extra_alert_type_day", type)) {
            DataUsageSettings dataUsageSettings = DataUsageSettings.INSTANCE;
            Context context = activity.context;
            Context context2 = null;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                context = null;
            }
            Context context3 = activity.context;
            if (context3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
            } else {
                context2 = context3;
            }
            // Maps the default data subscription id to its SIM slot, then looks up the ICCID for
            // that slot, so the snooze is stored per card.
            String iccIdForSlot = dataUsageSettings.getIccIdForSlot(context, SubscriptionManager.getSlotIndex(DataUsageUtils.getDefaultSubscriptionId(context2)));
            // The current wall-clock time in milliseconds is the snooze timestamp passed with the
            // card's ICCID.
            AlleNoUtils.instance.runCommand("set_daily_alert_snooze", iccIdForSlot, System.currentTimeMillis());
            Context context4 = activity.context;
            if (context4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                context4 = null;
            }
            TelephonyManager.from(context4).setDataEnabled(true);
        } else if (Intrinsics.areEqual("extra_alert_type_month", type)) {
            activity.snoozeNetworkPolicy(networkTemplate);
        }
        // Result 1 is sent for every alert type, after any snooze work above.
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "click cancel");
        activity.sendResult(1);
        map.put("network_over_limit_user_select", "cancel");
        Context context5 = activity.context;
        if (context5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            context5 = null;
        }
        EventLogger.logEvent(context5, "2010306", 201030614, map, false);
    }

    /**
     * Runs on every dismissal, whether from a button or from handleSimState, undoing the
     * status-bar lock from onResume before finishing.
     */
    private static final void onDialogDismissed(NetworkOverLimitActivity activity, DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "do onDismiss");
        CommonUtils.INSTANCE.enableStatusBar(activity);
        activity.dialog = null;
        activity.finish();
    }

    /**
     * The id becomes arg1 of a message with what 0: 0 means ok and 1 means cancel. A missing
     * messenger extra turns the call into a logged no-op, and a RemoteException is logged and
     * swallowed.
     */
    private final void sendResult(int id) {
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "sendMessage: id : " + id);
        Messenger messenger = (Messenger) IntentUtils.getParcelable(getIntent(), "messenger");
        if (messenger == null) {
            LogUtils.INSTANCE.warn("datausage_ NetworkOverLimitActivity", "sendMessage: messenger is null");
            return;
        }
        try {
            Message message = Message.obtain(null, 0);
            message.arg1 = id;
            messenger.send(message);
        } catch (RemoteException e) {
            LogUtils.INSTANCE.warnThrowable("datausage_ NetworkOverLimitActivity", "sendMessage failed: target process may be dead", e);
        }
    }

    /**
     * Looks up the binder registered as netpolicy and asks it to snooze the limit of the template
     * from the intent. Remote failures are only logged.
     */
    private final void snoozeNetworkPolicy(NetworkTemplate network) {
        INetworkPolicyManager iNetPolicyService = INetworkPolicyManager.Stub.asInterface(ServiceManager.getService("netpolicy"));
        try {
            LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "snoozePolicy");
            iNetPolicyService.snoozeLimit(network);
        } catch (RemoteException e) {
            Log.w("datausage_ NetworkOverLimitActivity", "problem snoozing network policy", e);
        }
    }

    /**
     * The generic title is used when subId is -1 or the card count is not 2. Otherwise slot 0 gets
     * the SIM1 title and any other slot the SIM2 title. Example: subId 3 in slot 1 with two cards
     * gives day_alert_title_sim2.
     */
    private final String getDayAlertTitle(int subId, int numSlots) {
        String string;
        if (subId == -1 || numSlots != 2) {
            String string2 = getString(R.string.day_alert_title);
            Intrinsics.checkNotNull(string2);
            string = string2;
        } else if (SubscriptionManager.getSlotIndex(subId) == 0) {
            String string3 = getString(R.string.day_alert_title_sim1);
            Intrinsics.checkNotNull(string3);
            string = string3;
        } else {
            String string4 = getString(R.string.day_alert_title_sim2);
            Intrinsics.checkNotNull(string4);
            string = string4;
        }
        return string;
    }

    /**
     * Same selection as the daily title, using the monthly strings.
     */
    private final String getMonthAlertTitle(int subId, int numSlots) {
        String string;
        if (subId == -1 || numSlots != 2) {
            String string2 = getString(R.string.month_alert_title);
            Intrinsics.checkNotNull(string2);
            string = string2;
        } else if (SubscriptionManager.getSlotIndex(subId) == 0) {
            String string3 = getString(R.string.month_alert_title_sim1);
            Intrinsics.checkNotNull(string3);
            string = string3;
        } else {
            String string4 = getString(R.string.month_alert_title_sim2);
            Intrinsics.checkNotNull(string4);
            string = string4;
        }
        return string;
    }

    /**
     * Acts only when the ss extra is ABSENT and no active subscription remains (null or empty
     * list). If another SIM is still active, the dialog stays.
     */
    private final void handleSimState(Intent intent) {
        String state = IntentUtils.INSTANCE.getString(intent, "ss");
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "state = " + state);
        if (Intrinsics.areEqual(state, "ABSENT")) {
            List<SubscriptionInfo> subInfoList = SubscriptionManager.from(getApplicationContext()).getActiveSubscriptionInfoList();
            if (subInfoList == null || subInfoList.size() == 0) {
                Dialog dialog = this.dialog;
                // Dismissing triggers onDialogDismissed, which also finishes the activity. finish
                // below covers the case where no dialog is showing.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = this.dialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is stored here, before onResume can create a dialog whose callbacks read it.
        super.onCreate(savedInstanceState);
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "onCreate");
        this.cycleHelper = new CycleHelper();
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Reads the type from getIntent() and only logs it. The dialog is not rebuilt here.
        String type = IntentUtils.INSTANCE.getString(getIntent(), "extra_alert_type");
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "onNewIntent type = " + type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registerReceiver call made on every onResume.
        unregisterReceiver(this.simStateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "onResume");
        // Shared by both button lambdas, so the logged event carries the alert type and the user's
        // choice together.
        HashMap map = new HashMap();
        // A resume after a pause keeps the existing dialog instead of stacking another one.
        if (this.dialog == null) {
            NetworkTemplate networkTemplate = (NetworkTemplate) IntentUtils.getParcelable(getIntent(), "android.net.NETWORK_TEMPLATE");
            String type = IntentUtils.INSTANCE.getString(getIntent(), "extra_alert_type");
            int subId = IntentUtils.getInt(getIntent(), "subId", -1);
            int numSlots = CommonUtils.INSTANCE.getCardNumber();
            LogUtils.INSTANCE.debug("datausage_ NetworkOverLimitActivity", "onResume type = " + type + ",  subId = " + subId + ", simCount =  " + numSlots);
            String title = null;
            String message = null;
            // Only the monthly alert sets a message, so the daily dialog shows a title alone. An
            // unknown or missing type leaves both null and puts no type key in the map.
            if (Intrinsics.areEqual(type, "extra_alert_type_month")) {
                title = getMonthAlertTitle(subId, numSlots);
                map.put("network_over_limit_type", "month");
                message = getString(R.string.month_alert_message);
            } else if (Intrinsics.areEqual(type, "extra_alert_type_day")) {
                title = getDayAlertTitle(subId, numSlots);
                map.put("network_over_limit_type", "day");
            }
            COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.over_limit_ok, (dialog, which) -> onPositiveClicked(this, map, dialog, which));
            builder.setNegativeButton(R.string.over_limit_cancel, (dialog, which) -> onNegativeClicked(type, this, networkTemplate, map, dialog, which));
            this.dialog = builder.create();
            Dialog dialog = this.dialog;
            if (dialog != null) {
                // With cancel and outside-touch disabled, only the buttons or handleSimState can
                // close the dialog.
                dialog.setCancelable(false);
            }
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.setCanceledOnTouchOutside(false);
            }
            Dialog dialog3 = this.dialog;
            if (!(dialog3 == null)) {
                Window window = dialog3.getWindow();
                if (window != null) {
                    // Show as a system alert window
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            // Home, menu and status bar stay locked while the dialog is up. The status bar is
            // re-enabled in onDialogDismissed.
            CommonUtils.INSTANCE.disableHomeMenuKey(this.dialog);
            CommonUtils.INSTANCE.disableStatusBar(this);
            Dialog dialog4 = this.dialog;
            if (dialog4 != null) {
                // The listener is attached before show so every dismissal path runs the cleanup.
                dialog4.setOnDismissListener(dismissedDialog -> onDialogDismissed(this, dismissedDialog));
            }
            Dialog dialog5 = this.dialog;
            if (dialog5 != null) {
                dialog5.show();
            }
            // Called only after show, once the dialog's views exist.
            builder.updateViewAfterShown();
        }
        // Registration runs on every resume even when the dialog already exists, matching the
        // unregister on every pause.
        this.filter = new IntentFilter();
        IntentFilter intentFilter = this.filter;
        if (intentFilter != null) {
            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        }
        // Only senders holding this permission can deliver SIM-state broadcasts to the receiver.
        registerReceiver(this.simStateReceiver, this.filter, "oplus.permission.OPLUS_COMPONENT_SAFE", null);
    }

    /**
     * Holds no members; the marker constructor just delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
