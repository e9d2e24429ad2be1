/*
 * Shows a system-alert dialog when an app is blocked from the network, and ends the whole process
 * once that dialog closes or once a removed package's reminder state is cleared. For the
 * blocked-app broadcast, onReceive filters out several cases (screen off, certain tablet packages,
 * network mode "0", a dialog already up, reminders turned off), then opens one of two dialogs. The
 * static dialog field and the per-instance appContext are shared by the button, checkbox and
 * dismiss callbacks. Dismissing either dialog re-enables the status bar, clears the field and
 * calls exitApp, and policy writes and package-removed work run on the utils handler.
 */
package com.oplus.trafficmonitor.view.networkcontrol.dialog;

import theme.ThemeConfig;

import app.datausage.CloneAppUtils;
import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage.IntentUtils;
import app.datausage.ThirdAppManager;
import app.datausage.ThreadManager;
import app.networkcontrol.policy.NetworkControlUtils;
import app.networkcontrol.policy.NetworkingControlWrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.os.UserHandle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.coui.appcompat.dialog.COUISecurityAlertDialogBuilder;
import com.coui.appcompat.theme.COUIThemeOverlay;
import com.oplus.trafficmonitor.R;

import java.util.Arrays;

/**
 * Receives the broadcast sent when an app is not allowed to use the network
 * and shows a network control dialog for it.
 *
 * The user can allow the app's network access from the dialog.
 * Also handles the broadcast sent when such a package is removed.
 */
public final class NetworkNotAllowedReceiver extends BroadcastReceiver {
    private static final String TAG = "datausage_NetworkNotAllowedReceiver";
    private static final String ACTION_APP_NETWORK_NOT_ALLOWED = "oplus.intent.action.APP_NETWORK_NOT_ALLOWED";
    private static final String ACTION_APP_NETWORK_PACKAGE_REMOVED = "oplus.intent.action.APP_NETWORK_PACKAGE_REMOVED";

    public static final Companion Companion = new Companion();

    /**
     * Static, so a later receiver instance can tell a dialog is still on screen. Set from
     * builder.show() and reset to null only in the two dismiss callbacks.
     */
    private static AlertDialog dialog;

    /**
     * Set at the start of each onReceive. It is read by the dialog builders and by callbacks that
     * run later, so those must not run before onReceive has stored it.
     */
    private Context appContext;

    /**
     * Wraps appContext in the network control dialog style and the configured dialog color theme,
     * then applies the theme overlays. Both dialog builders are created from this context.
     */
    private Context createThemedContext() {
        Context baseContext = appContext;
        Context context = COUIAlertDialogBuilder.wrapColorContext(
                baseContext, R.style.NetworkControlDialogTheme, ThemeConfig.dialogColorTheme);
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
        return context;
    }

    /**
     * Handles the "app removed" logic on the utils handler. Clears any pending "do not remind" state
     * for the removed package before exiting the application.
     *
     * @param intent The broadcast intent containing package information
     * @param receiver The receiver that handles the operation
     */
    private static void handlePackageRemoved(Intent intent, NetworkNotAllowedReceiver receiver) {
        String pkgName = IntentUtils.INSTANCE.getString(intent, "packageName");
        // -1 is the uid used when the intent carries no uid extra.
        int uid = IntentUtils.getInt(intent, "uid", -1);

        LogUtils.INSTANCE.debug(TAG, "action ACTION_APP_NETWORK_PACKAGE_REMOVED= " + pkgName + " uid: " + uid);

        if (pkgName == null || pkgName.length() == 0) {
            pkgName = CommonUtils.INSTANCE.getPackageNamesForUid(receiver.appContext, uid);
        }

        CommonUtils.clearNotRemindStatus(receiver.appContext, pkgName, uid);
        receiver.exitApp();
    }

    /**
     * Shows a dialog with fixed title and message strings, one dismiss button and no checkbox.
     * Nothing is shown when getNetworkType reports -1.
     */
    private void showMiitNetworkControlDialog(int uid, String pkgName, String appName) {
        LogUtils.INSTANCE.debug(TAG, "showMIITNetworkControlDialog:uid=" + uid);

        CommonUtils utils = CommonUtils.INSTANCE;
        if (utils.getNetworkType(appContext) == -1) {
            LogUtils.INSTANCE.debug(TAG,
                    "showNetworkControlEveryDayDialog wrong networkType");
            return;
        }

        String title = appContext.getString(R.string.miit_network_control_title);
        String message = appContext.getString(R.string.miit_network_control_message);

        // 直接创建 builder（用当前 AlertDialog 的主题 context）
        COUISecurityAlertDialogBuilder builder = new COUISecurityAlertDialogBuilder(createThemedContext());

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setHasCheckBox(false);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.miit_network_control_dismiss,
                (dialog, which) -> onDialogCancelClick(dialog, which));

        // 设置对话框类型
        builder.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The status bar stays disabled while the dialog is up. Only the dismiss listener turns it
        // back on.
        utils.disableStatusBar(appContext);

        NetworkNotAllowedReceiver receiver = this;

        // Any dismissal, including the cancel from the only button, re-enables the status bar,
        // clears the field and exits the process.
        builder.setOnDismissListener(dialog -> onMiitDialogDismissed(receiver, dialog));

        // Stored before it is used so that a broadcast arriving while the dialog is shown returns
        // early in onReceive.
        dialog = builder.show();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        utils.disableHomeMenuKey(dialog);
    }

    /**
     * Cancelling the dialog also dismisses it, so this click ends in the dismiss listener and
     * exitApp.
     */
    private static void onDialogCancelClick(DialogInterface dialogInterface, int which) {
        LogUtils.INSTANCE.debug(TAG, "onPositiveClick");
        dialogInterface.cancel();
    }

    private static void onMiitDialogDismissed(
            NetworkNotAllowedReceiver receiver,
            DialogInterface dialogInterface) {

        CommonUtils.INSTANCE.enableStatusBar(receiver.appContext);
        dialog = null;
        receiver.exitApp();
    }

    /**
     * Builds the title from uidPolicy: 1, 2 and 4 each select their own string. Any other value
     * leaves the title null. The message is a fixed string on tablets without mobile data.
     * Otherwise the format is filled, in order, with the first, second and third path strings.
     */
    private void showNetworkControlEveryDayDialog(int uid, String pkgName, String appName, int uidPolicy) {
        LogUtils.INSTANCE.debug(TAG, "showNetworkControlEveryDayDialog:uid=" + uid
                + ",appName=" + appName
                + ",uidPolicy = " + uidPolicy);

        int networkControlKeyResource = R.string.network_control_message_format;

        CommonUtils utils = CommonUtils.INSTANCE;
        if (utils.getNetworkType(appContext) == -1) {
            LogUtils.INSTANCE.debug(TAG,
                    "showNetworkControlEveryDayDialog wrong networkType");
            return;
        }

        // holds the checkbox state for the dialog callbacks
        final boolean[] isCheck = new boolean[1];

        String msgTitle = null;
        switch (uidPolicy) {
            case 1:
                msgTitle = appContext.getString(R.string.network_control_title_policy_1, appName);
                break;
            case 2:
                msgTitle = appContext.getString(R.string.network_control_title_policy_2, appName);
                break;
            case 4:
                msgTitle = appContext.getString(R.string.network_control_title_policy_4, appName);
                break;
        }

        final String dialogMessage;
        if (CommonUtils.isTabletWithoutMobileData()) {
            dialogMessage = appContext.getString(R.string.network_control_message_no_mobile_data);
        }
        else {
            String format = appContext.getString(networkControlKeyResource);
            String arg1 = appContext.getResources().getString(R.string.network_control_path_first);
            String arg2 = appContext.getResources().getString(R.string.network_control_path_second);
            String arg3 = appContext.getResources().getString(R.string.network_control_path_third);
            dialogMessage = String.format(format, Arrays.copyOf(new Object[]{arg1, arg2, arg3}, 3));
        }

        COUISecurityAlertDialogBuilder builder = new COUISecurityAlertDialogBuilder(createThemedContext());

        builder.setTitle(msgTitle);
        builder.setMessage(dialogMessage);
        builder.setCheckBoxString(R.string.network_control_do_not_remind);
        builder.setHasCheckBox(true);
        builder.setCancelable(false);

        NetworkNotAllowedReceiver receiver = this;
        builder.setNegativeButton(R.string.network_control_cancel,
                (dialog, which) -> onNegativeClick(isCheck, receiver, pkgName, uid, dialog, which));
        builder.setPositiveButton(R.string.network_control_allow,
                (dialog, which) -> onPositiveButtonClick(uid, 0, receiver, pkgName, dialog, which));
        builder.setOnSelectedListener(
                (whichButton, isChecked) -> onCheckChanged(isCheck, whichButton, isChecked));

        builder.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        utils.disableStatusBar(appContext);

        builder.setOnDismissListener(dialog -> onEveryDayDialogDismissed(receiver, dialog));

        dialog = builder.show();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        utils.disableHomeMenuKey(dialog);
    }

    /**
     * Saves the "do not remind" state only when the checkbox is ticked, and leaves the stored
     * state alone otherwise. The cancel then leads to the dismiss listener and the process exit.
     */
    private static void onNegativeClick(
            boolean[] isCheck, NetworkNotAllowedReceiver receiver,
            String pkgName, int uid, DialogInterface dialogInterface, int which) {

        LogUtils.INSTANCE.debug(TAG, "onNegativeClick");

        if (isCheck[0]) {
            CommonUtils.setNotRemindStatus(receiver.appContext, pkgName, uid, isCheck[0]);
        }
        dialogInterface.cancel();
    }

    /**
     * Posts the policy write to the utils handler and cancels the dialog right away. If
     * peekInstance returns null, nothing is written, but the dialog still closes and the process
     * exits.
     */
    private static void onPositiveButtonClick(
            int uid, int uidPolicy, NetworkNotAllowedReceiver receiver,
            String pkgName, DialogInterface dialogInterface, int which) {

        ThreadManager threadManager = ThreadManager.peekInstance();
        if (threadManager != null) {
            threadManager.postToUtilsHandler(() ->
                applyPositiveAction(uid, uidPolicy, receiver, pkgName)
            );
        }
        dialogInterface.cancel();
    }

    /**
     * Applies the given policy to the uid, reports that policy for the package, then clears any
     * stored "do not remind" state for it.
     */
    private static void applyPositiveAction(
            int uid, int uidPolicy, NetworkNotAllowedReceiver receiver,
            String pkgName) {

        LogUtils.INSTANCE.debug(TAG, "onPositiveClick");
        NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, uidPolicy);
        NetworkControlUtils.reportStatus(receiver.appContext, pkgName, uidPolicy);
        CommonUtils.clearNotRemindStatus(receiver.appContext, pkgName, uid);
    }

    private static void onCheckChanged(
            boolean[] isCheck, int whichButton, boolean isChecked) {

        LogUtils.INSTANCE.debug(TAG,
                "whichButton: " + whichButton + " isCheck : " + isChecked);
        isCheck[0] = isChecked;
    }

    /**
     * Unlike the MIIT dialog, this one defers the exit when a ThreadManager exists. The exit is
     * queued behind the work posted by Allow.
     */
    private static void onEveryDayDialogDismissed(NetworkNotAllowedReceiver receiver, DialogInterface dialogInterface) {
        CommonUtils.INSTANCE.enableStatusBar(receiver.appContext);
        dialog = null;
        // Exits from the utils handler, after the policy change Allow posted there, as the
        // package-removed path does: a run with a busy utils thread showed the process ending
        // before the policy was written when this exited at once.
        ThreadManager threadManager = ThreadManager.peekInstance();
        if (threadManager != null) {
            threadManager.postToUtilsHandler(receiver::exitApp);
        } else {
            // With no ThreadManager, nothing was posted, so the process exits at once.
            receiver.exitApp();
        }
    }

    /**
     * System.exit(0) ends the whole process, not just this receiver. The throw after it only runs
     * if exit returns, so callers never continue past this call.
     */
    public final void exitApp() {
        LogUtils.INSTANCE.debug(TAG, "finish");
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because every helper and later callback reads appContext.
        appContext = context;

        PowerManager powerManager;

        if (ACTION_APP_NETWORK_NOT_ALLOWED.equals(intent.getAction())) {
            Object service = context.getSystemService(Context.POWER_SERVICE);
            powerManager = service instanceof PowerManager ? (PowerManager) service : null;

            // A missing PowerManager is handled like a screen that is off: nothing is shown and
            // the process keeps running.
            if (powerManager == null || !powerManager.isInteractive()) {
                LogUtils.INSTANCE.debug(TAG, "Screen is inactive return");
                return;
            }

            String pkgName = IntentUtils.INSTANCE.getString(intent, "packageName");
            if (CommonUtils.isTabletWithoutMobileData() && CommonUtils.isKeepWifiPackage(pkgName)) {
                // no dialog for these packages on tablets without mobile data
                return;
            }

            boolean miitAppFlag = IntentUtils.INSTANCE.getBoolean(intent, "bandByMiit", false);
            int uid = IntentUtils.getInt(intent, "uid",
                    CommonUtils.INSTANCE.getUidFromPkg(appContext, pkgName));

            String networkMode = ThirdAppManager.instance.getNetworkMode(appContext, pkgName);
            if (networkMode != null && "0".equals(networkMode)) {
                // network mode "0": no dialog
                LogUtils.INSTANCE.debug(TAG,
                        "NetworkNotAllowedReceiver getNetworkMode = " + networkMode);
                return;
            }

            // The user id is the uid divided by the per-user range of 100000. For example, uid
            // 1010123 gives user 10, and clone users get the clone-app label.
            int userIdInt = UserHandle.getUserId(uid);
            String appName = CommonUtils.INSTANCE.getAppLabel(appContext, pkgName);
            if (CloneAppUtils.isCloneUser(userIdInt)) {
                // clone app differentiate from app name
                appName = CloneAppUtils.getCloneAppLabel(pkgName, userIdInt);
            }

            // Returns without exiting, so the dialog already on screen stays in charge of the
            // exit.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            if (CommonUtils.INSTANCE.shouldShowNetworkControlDialog(appContext, pkgName)) {
                // A uid of -1000 shows nothing and does not exit.
                if (uid != -1000) {
                    int uidPolicy = NetworkingControlWrapper.INSTANCE.getUidPolicy(uid);
                    if (dialog == null) {
                        // The bandByMiit extra picks the dialog: true gives the dismiss-only
                        // dialog, and false gives the Cancel/Allow dialog with a checkbox.
                        if (miitAppFlag) {
                            showMiitNetworkControlDialog(uid, pkgName, appName);
                        }
                        else {
                            showNetworkControlEveryDayDialog(uid, pkgName, appName, uidPolicy);
                        }
                    }
                }
            }
            else {
                LogUtils.INSTANCE.debug(TAG,
                        "do not remind user network control dialog");
                // Reminders are turned off for this package, so the process ends without any
                // dialog.
                exitApp();
            }
        }
        else if (ACTION_APP_NETWORK_PACKAGE_REMOVED.equals(intent.getAction())) {
            // All package-removed work is posted to the utils handler. If peekInstance returns
            // null, the broadcast is ignored and the process keeps running.
            ThreadManager threadManager = ThreadManager.peekInstance();
            if (threadManager != null) {
                threadManager.postToUtilsHandler(() ->
                        handlePackageRemoved(intent, NetworkNotAllowedReceiver.this)
                );
            }
        }
    }

    /**
     * Has no members, and its private constructor limits it to the single static instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
