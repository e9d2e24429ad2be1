/*
 * Runs the billing-cycle settings screen for one subscription. It fills the billing-cycle day,
 * monthly limit, daily limit and warning rows from the policy editor and DataUsageSettings. These
 * are edited through a number picker dialog or a bottom-sheet panel that holds
 * DataLimitPanelFragment, and opening either one dismisses the other. Saving from the panel
 * commits the fragment's input after the panel closes, then refreshes the daily or monthly row,
 * and the monthly refresh also copies policy values into the local stores. A SIM-state receiver,
 * registered in onResume and unregistered in onPause, finishes the screen when the shown
 * subscription disappears.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import app.datausage.ClickThrottle;
import app.datausage.CommonUtils;
import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;
import app.datausage.ThreadManager;
import app.datausage.picker.NumberPickerDialog;
import app.datausage.picker.PickerDialogFactory;
import app.datausage2.MonthlyDataWarningHelper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.NetworkPolicy;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.format.Time;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.android.settings.datausage.BillingCycleSettings;
import com.android.settings.datausage.DataUsageUtils;
import com.android.settings.datausage.LocalColorNumberPicker;
import com.coui.appcompat.panel.COUIBottomSheetDialog;
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment;
import com.coui.appcompat.preference.COUIJumpPreference;
import com.oplus.splitscreen.OplusSplitScreenManager;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.view.billingcycle.preference.MothDataWarningPreference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import stats.EventLogger;

public final class OplusBillingCycleSettings extends BillingCycleSettings implements LocalColorNumberPicker.OnNumberChangeEndListener {

    public static final Companion Companion = new Companion(null);

    private NumberPickerDialog numberPickerDialog;

    private String iccId;

    private COUIJumpPreference billingCyclePreference;

    private MothDataWarningPreference warningPreference;

    /**
     * Starts at -1, which no real configuration reports, so the first onConfigurationChanged
     * always counts as a width change and relays out an open panel.
     */
    private int smallestScreenWidthDp = -1;

    private float maxDayCount = 366.0f;

    private COUIJumpPreference dataLimitPreference;

    private COUIJumpPreference dailyLimitPreference;

    private IntentFilter simStateFilter;

    private COUIBottomSheetDialogFragment dataLimitPanel;

    /**
     * Set by updateScreenResizeState. While true, onConfigurationChanged relays out an open panel
     * even when the smallest width is unchanged.
     */
    private boolean isScreenResize;

    /**
     * Built once in the constructor, so onResume registers and onPause unregisters the same
     * receiver instance.
     */
    private final BroadcastReceiver simStateReceiver;

    public OplusBillingCycleSettings() {
        simStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.debug("datausage_OplusBillingCycleSettings", "onReceive:" + action);
                // Only SIM_STATE_CHANGED is handled; any other action is only logged.
                if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                    onSimStateChanged(intent);
                }
            }
        };
    }

    /**
     * Looks up the daily row and makes a tap open the data limit panel in daily mode. It also
     * registers this fragment as the row's change listener.
     */
    private final void initDailyLimitPreference() {
        COUIJumpPreference preference = (COUIJumpPreference) findPreference("daily_limit");
        this.dailyLimitPreference = preference;
        if (preference != null) {
            preference.setOnPreciseClickListener((view, x, y) -> onDailyLimitClick(this, view, x, y));
        }
        COUIJumpPreference dailyPreference = this.dailyLimitPreference;
        if (dailyPreference != null) {
            dailyPreference.setOnPreferenceChangeListener(this);
        }
    }

    private final void initDataLimitPreference() {
        COUIJumpPreference preference = (COUIJumpPreference) findPreference("data_limit");
        this.dataLimitPreference = preference;
        if (preference != null) {
            preference.setOnPreciseClickListener((view, x, y) -> onDataLimitClick(this, view, x, y));
        }
        COUIJumpPreference limitPreference = this.dataLimitPreference;
        if (limitPreference != null) {
            limitPreference.setOnPreferenceChangeListener(this);
        }
        // Setting up the monthly limit row also sets up the warning row that sits under it.
        initWarningSeekBar();
    }

    /**
     * The warning helper gets the same network_template and sub_id bundle keys that
     * showDataLimitPanel later passes to the panel fragment.
     */
    private final void initWarningSeekBar() {
        this.warningPreference = (MothDataWarningPreference) findPreference("data_limit_warning_seek_bar");
        Bundle bundle = new Bundle();
        bundle.putParcelable("network_template", mNetworkTemplate);
        bundle.putInt("sub_id", mSubId);
        MothDataWarningPreference mothDataWarningPreference = this.warningPreference;
        if (mothDataWarningPreference != null) {
            mothDataWarningPreference.setHelper(new MonthlyDataWarningHelper(getMContext(), bundle));
        }
    }

    private static final void onDailyLimitClick(OplusBillingCycleSettings settings, View view, int x, int y) {
        // A tap that ClickThrottle reports as throttled is dropped, and no panel is opened for it.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        settings.showDataLimitPanel(true);
    }

    private static final void onDataLimitClick(OplusBillingCycleSettings settings, View view, int x, int y) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        settings.showDataLimitPanel(false);
    }

    /**
     * Returns false at the first entry whose id equals subId, and true when none matches, so an
     * empty list counts as removed. For example, subId 2 with active ids [1, 3] returns true.
     */
    private final boolean isSubscriptionRemoved(int subId, List<SubscriptionInfo> list) {
        for (SubscriptionInfo info : list) {
            if (info.getSubscriptionId() == subId) {
                LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "isSimRemoved siminfo.mSimId =" + subId);
                return false;
            }
        }
        return true;
    }

    /**
     * Only the state string "ABSENT" in the "ss" extra acts. The screen finishes when no active
     * subscriptions remain (null or empty list) or when mSubId is no longer among them. A SIM
     * removed from another slot leaves the screen open. The default subscription id is only
     * logged.
     */
    private final void onSimStateChanged(Intent intent) {
        String stringExtra = intent.getStringExtra("ss");
        int defaultSubscriptionId = DataUsageUtils.getDefaultSubscriptionId(getMContext());
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "state = " + stringExtra + ",defaultSubId = " + defaultSubscriptionId);
        if ("ABSENT".equals(stringExtra)) {
            List<SubscriptionInfo> activeSubscriptionInfoList = SubscriptionManager.from(getActivity()).getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList == null || activeSubscriptionInfoList.size() == 0) {
                finish();
            } else if (isSubscriptionRemoved(mSubId, activeSubscriptionInfoList)) {
                finish();
            }
        }
    }

    /**
     * isDaily selects daily or monthly limit editing and reaches the panel fragment as
     * extra_data_limit_type. Any open picker and the previous panel are dismissed first, so only
     * one editor is visible. The panel is shown under tag_data_limit_fragment, the tag onCreate
     * searches for. With no activity, a new panel object is stored in the field but never shown.
     */
    private final void showDataLimitPanel(boolean isDaily) {
        NumberPickerDialog pickerDialog = this.numberPickerDialog;
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
        COUIBottomSheetDialogFragment oldPanel = this.dataLimitPanel;
        if (oldPanel != null) {
            oldPanel.dismissAllowingStateLoss();
        }
        this.dataLimitPanel = new COUIBottomSheetDialogFragment();
        DataLimitPanelFragment panelFragment = new DataLimitPanelFragment();
        COUIBottomSheetDialogFragment panel = this.dataLimitPanel;
        if (panel != null) {
            panel.setMainPanelFragment(panelFragment);
        }
        COUIBottomSheetDialogFragment maxHeightPanel = this.dataLimitPanel;
        if (maxHeightPanel != null) {
            maxHeightPanel.setIsShowInMaxHeight(true);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                COUIBottomSheetDialogFragment dismissPanel = this.dataLimitPanel;
                if (dismissPanel != null) {
                    // Clearing the field on dismiss lets showBillingCycleDayPicker and later panel
                    // openings see that no panel is open.
                    dismissPanel.setOnDismissListener(() -> onDataLimitPanelDismiss(this));
                }
                COUIBottomSheetDialogFragment shownPanel = this.dataLimitPanel;
                if (shownPanel != null) {
                    shownPanel.show(supportFragmentManager, "tag_data_limit_fragment");
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("network_template", mNetworkTemplate);
                bundle.putInt("sub_id", mSubId);
                bundle.putBoolean("extra_data_limit_type", isDaily);
                panelFragment.setArguments(bundle);
                // The save callback captures isDaily, so the row refreshed after saving matches
                // the mode the panel was opened in.
                panelFragment.setMenuClickListeners(item -> onDataLimitPanelCancel(this, item),
                        item -> onDataLimitPanelSave(panelFragment, this, isDaily, item));
            }
        }
    }

    private static final void onDataLimitPanelDismiss(OplusBillingCycleSettings settings) {
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "dismiss listener");
        settings.dataLimitPanel = null;
    }

    /**
     * Closes the panel without saving. The dismiss listener then clears dataLimitPanel. Returns
     * true in every case.
     */
    private static final boolean onDataLimitPanelCancel(OplusBillingCycleSettings settings, MenuItem menuItem) {
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "dismiss--");
        COUIBottomSheetDialogFragment panel = settings.dataLimitPanel;
        if (panel != null) {
            panel.dismiss();
        }
        return true;
    }

    /**
     * Invalid input leaves the panel open and saves nothing. Valid input dismisses the panel and
     * posts the commit 300 ms later on the fragment's view. If the fragment has no view at that
     * point, nothing is posted.
     */
    private static final boolean onDataLimitPanelSave(DataLimitPanelFragment panelFragment, OplusBillingCycleSettings settings, boolean isDaily, MenuItem menuItem) {
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "startSetLimitConfiguration---commit");
        DataLimitPreferenceFragment dataLimitPreferenceFragment = panelFragment.getPreferenceFragment();
        if (!dataLimitPreferenceFragment.checkInputValueValidity()) {
            LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "config is invalid");
            return true;
        }
        COUIBottomSheetDialogFragment panel = settings.dataLimitPanel;
        if (panel != null) {
            panel.dismiss();
        }
        View view = panelFragment.getView();
        if (view != null) {
            // Apply the new configuration once the panel has been dismissed
            view.postDelayed(() -> applyDataLimitConfig(dataLimitPreferenceFragment, isDaily, settings), 300L);
        }
        return true;
    }

    /**
     * Commits the input, then refreshes only the affected row. The monthly refresh passes true, so
     * the policy is re-read and reconciled before display.
     */
    private static final void applyDataLimitConfig(DataLimitPreferenceFragment dataLimitPreferenceFragment, boolean isDaily, OplusBillingCycleSettings settings) {
        dataLimitPreferenceFragment.submitDataConfig();
        if (isDaily) {
            settings.updateDailyPreference();
        } else {
            settings.updateMonthlyPreference(true);
        }
    }

    /**
     * A service value of -1 means no daily limit, and the row shows "not set". Any other value is
     * shown formatted and is also handed to scheduleDailyLimitSync. If the row is absent, nothing
     * is read.
     */
    private final void updateDailyPreference() {
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "updateDailyPref--");
        COUIJumpPreference preference = this.dailyLimitPreference;
        if (preference != null) {
            long dailyLimitSizeFromService = DataUsageSettings.INSTANCE.getDailyLimitSizeFromService(getMContext(), this.iccId);
            if (dailyLimitSizeFromService == -1) {
                LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "limitBytes is not daily alert");
                preference.setAssignment(getString(R.string.not_set));
            } else {
                LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "limitBytes is daily alert");
                preference.setAssignment(DataUsageUtils.formatDataUsage(getMContext(), dailyLimitSizeFromService));
                scheduleDailyLimitSync(dailyLimitSizeFromService);
            }
        }
    }

    /**
     * With syncData, the policy editor re-reads stored policy first. The shown limit is then
     * reconciled with CommonUtils' per-subscription state. State 0 with a policy limit forces -1.
     * State 1 replaces a policy value that differs from the local value. For example, state 1 with
     * a 2 GB policy limit and a 5 GB local value shows 5 GB. The states are then cleared, so this
     * happens once per save. A final -1 shows "not set" and disables the warning row.
     */
    private final void updateMonthlyPreference(boolean syncData) {
        long dataLimitValue;
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "updateMonthlyPref--syncData:" + syncData);
        if (syncData) {
            mServices.mPolicyEditor.read();
        }
        long limitBytes = mServices.mPolicyEditor.getPolicyLimitBytes(mNetworkTemplate);
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "debug_min-updatePrefs subId:" + mSubId + ",limitBytes = " + limitBytes);
        if (syncData && CommonUtils.getUidState(mSubId) == 0 && limitBytes != -1) {
            LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "month limit disabled, but limitBytes not sync yet");
            limitBytes = -1;
        }
        if (syncData && CommonUtils.getUidState(mSubId) == 1 && limitBytes != (dataLimitValue = CommonUtils.getDataLimitValue(getContext(), mSubId))) {
            LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "month limit enabled, but limitBytes not sync yet");
            limitBytes = dataLimitValue;
        }
        if (syncData) {
            CommonUtils.clearUidStates();
        }
        if (limitBytes != -1) {
            COUIJumpPreference preference = this.dataLimitPreference;
            if (preference != null) {
                preference.setAssignment(DataUsageUtils.formatDataUsage(getContext(), limitBytes));
            }
            Preference seekBarPreference = this.warningPreference;
            if (seekBarPreference != null) {
                seekBarPreference.setEnabled(true);
            }
        } else {
            COUIJumpPreference preference2 = this.dataLimitPreference;
            if (preference2 != null) {
                preference2.setAssignment(getString(R.string.not_set));
            }
            Preference seekBarPreference2 = this.warningPreference;
            if (seekBarPreference2 != null) {
                seekBarPreference2.setEnabled(false);
            }
        }
        // Warning usage is updated only when a policy exists. The sync runs first: posted after
        // the warning row applied its percent, a first open cleared the policy's warning.
        NetworkPolicy policy = mServices.mPolicyEditor.getPolicy(mNetworkTemplate);
        syncMonthlyLimit(policy, this);
        if (policy != null) {
            MothDataWarningPreference mothDataWarningPreference = this.warningPreference;
            if (mothDataWarningPreference != null) {
                // The warning row receives the reconciled limitBytes, not policy.limitBytes, so it
                // follows the limit shown in the row above.
                mothDataWarningPreference.updateUsage(limitBytes, policy.warningBytes);
            }
        }
    }

    @Override
    protected int getPreferenceScreenResId() {
        return R.xml.billing_cycle_settings;
    }

    /**
     * Relayouts an open panel dialog when the window is in split or multi-window mode, or when the
     * smallest width changed. The picker check only logs. The cast assumes the panel's dialog is a
     * COUIBottomSheetDialog. The width is stored afterwards for the next comparison.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtils logUtils = LogUtils.INSTANCE;
        logUtils.debug("datausage_OplusBillingCycleSettings", "onConfigurationChanged mIsScreenResize=" + this.isScreenResize);
        if (this.isScreenResize || this.smallestScreenWidthDp != configuration.smallestScreenWidthDp) {
            logUtils.debug("datausage_OplusBillingCycleSettings", "updateLayoutWhileConfigChange");
            NumberPickerDialog pickerDialog = this.numberPickerDialog;
            if (pickerDialog != null && Boolean.TRUE.equals(pickerDialog.isShowing())) {
                logUtils.debug("datausage_OplusBillingCycleSettings", "reset mNumberPickerDialog");
            }
            COUIBottomSheetDialogFragment panel = this.dataLimitPanel;
            if (panel != null) {
                Dialog dialog = panel.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    ((COUIBottomSheetDialog) dialog).updateLayoutWhileConfigChange(configuration);
                }
            }
        }
        this.smallestScreenWidthDp = configuration.smallestScreenWidthDp;
    }

    @Override
    public void onCreate(Bundle bundle) {
        COUIBottomSheetDialogFragment stalePanel;
        FragmentManager supportFragmentManager;
        super.onCreate(bundle);
        DataUsageSettings.setTransparentStatusBar(getActivity());
        // The ICC id of mSubId's slot is the key for the daily limit reads in
        // updateDailyPreference and syncDailyLimit.
        this.iccId = DataUsageSettings.INSTANCE.getIccIdForSlot(getMContext(), SubscriptionManager.getSlotIndex(mSubId));
        COUIJumpPreference preference = (COUIJumpPreference) findPreference("billing_cycle");
        this.billingCyclePreference = preference;
        if (preference != null) {
            preference.setClickStyle(2);
        }
        initDailyLimitPreference();
        initDataLimitPreference();
        // On creation the resize flag comes from the split-screen manager rather than from a
        // multi-window callback.
        updateScreenResizeState(false, false);
        // A data limit panel restored from a previous instance is closed
        FragmentActivity activity = getActivity();
        Fragment restoredFragment = (activity == null || (supportFragmentManager = activity.getSupportFragmentManager()) == null) ? null : supportFragmentManager.findFragmentByTag("tag_data_limit_fragment");
        if (restoredFragment instanceof COUIBottomSheetDialogFragment) {
            stalePanel = (COUIBottomSheetDialogFragment) restoredFragment;
        } else {
            stalePanel = null;
        }
        if (stalePanel != null) {
            stalePanel.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The picker is dismissed and released. removeCallbacksAndMessages(null) drops every
        // pending callback and message on the utils handler, including ones not posted by this
        // screen.
        super.onDestroy();
        NumberPickerDialog pickerDialog = this.numberPickerDialog;
        if (pickerDialog != null) {
            if (pickerDialog != null) {
                pickerDialog.dismiss();
            }
            this.numberPickerDialog = null;
        }
        ThreadManager threadManager = ThreadManager.peekInstance();
        if (threadManager != null) {
            Handler utilsHandler = threadManager.getUtilsHandler();
            if (utilsHandler != null) {
                utilsHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "onMultiWindowModeChanged isInMultiWindowMode:" + isInMultiWindowMode);
        updateScreenResizeState(true, isInMultiWindowMode);
    }

    @Override
    public void onNumberChangeEnd(int cycleDay) {
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "onNumberChangeEnd:" + cycleDay);
        if (cycleDay == 0) {
            return;
        }
        String string = TrafficMonitorApplication.Companion.getAppContext().getString(R.string.billing_cycle_day, String.format(Locale.getDefault(), "%d", Arrays.copyOf(new Object[]{Integer.valueOf(cycleDay)}, 1)));
        COUIJumpPreference preference = this.billingCyclePreference;
        if (preference != null) {
            preference.setAssignment(string);
        }
        mServices.mPolicyEditor.setPolicyCycleDay(mNetworkTemplate, cycleDay, new Time().timezone);
        HashMap hashMap = new HashMap();
        hashMap.put("datausage_cycle_day", string);
        EventLogger.logEvent(getMContext(), "2010306", 201030607, hashMap, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is only active while the screen
        // is resumed.
        requireActivity().unregisterReceiver(this.simStateReceiver);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        boolean onPreferenceTreeClick;
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "onPreferenceTreeClick preference:" + preference.getKey());
        if (preference == this.billingCyclePreference) {
            showBillingCycleDayPicker();
            onPreferenceTreeClick = true;
        } else {
            onPreferenceTreeClick = super.onPreferenceTreeClick(preference);
        }
        return onPreferenceTreeClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.simStateFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        // A fresh filter is built on each resume. Passing the permission limits delivery to
        // broadcasters that hold it.
        requireActivity().registerReceiver(this.simStateReceiver, this.simStateFilter, "oplus.permission.OPLUS_COMPONENT_SAFE", null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void updatePrefs() {
        super.updatePrefs();
        int cycleDay = mServices.mPolicyEditor.getPolicyCycleDay(mNetworkTemplate);
        LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "updatePrefs cycleDay = " + cycleDay);
        if (cycleDay != -1) {
            COUIJumpPreference preference = this.billingCyclePreference;
            if (preference != null) {
                String string = getString(R.string.billing_cycle_day, String.format(Locale.getDefault(), "%d", Arrays.copyOf(new Object[]{Integer.valueOf(cycleDay)}, 1)));
                preference.setAssignment(string);
            }
        } else {
            COUIJumpPreference preference2 = this.billingCyclePreference;
            if (preference2 != null) {
                preference2.setAssignment(null);
            }
        }
        updateMonthlyPreference(false);
        updateDailyPreference();
    }

    /**
     * The multi-window callback supplies the flag directly. Otherwise the split-screen manager is
     * queried, and any Exception or Error there is logged and leaves the previous value.
     */
    private final void updateScreenResizeState(boolean fromMultiWindowCallback, boolean isInMultiWindowMode) {
        if (fromMultiWindowCallback) {
            this.isScreenResize = isInMultiWindowMode;
            return;
        }
        try {
            boolean isInSplitScreenMode = OplusSplitScreenManager.getInstance().isInSplitScreenMode();
            this.isScreenResize = isInSplitScreenMode;
            LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "mIsScreenResize: " + isInSplitScreenMode);
        } catch (Exception exception) {
            LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "mIsScreenResize failed to get dock side: " + exception.getMessage());
        } catch (Error error) {
            LogUtils.INSTANCE.debug("datausage_OplusBillingCycleSettings", "mIsScreenResize failed to get dock side: " + error.getMessage());
        }
    }

    /**
     * Dismisses the panel and any old picker, then builds a new picker with this fragment as
     * listener, so onNumberChangeEnd receives the chosen day. The picker is limited to days 1
     * through 31 and starts at the policy's current cycle day.
     */
    private final void showBillingCycleDayPicker() {
        COUIBottomSheetDialogFragment panel = this.dataLimitPanel;
        if (panel != null) {
            panel.dismiss();
        }
        NumberPickerDialog oldDialog = this.numberPickerDialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        FragmentActivity activity = requireActivity();
        this.numberPickerDialog = PickerDialogFactory.INSTANCE.create(activity, R.xml.billing_cycle_picker, this);
        int cycleDay = mServices.mPolicyEditor.getPolicyCycleDay(mNetworkTemplate);
        NumberPickerDialog pickerDialog = this.numberPickerDialog;
        if (pickerDialog != null) {
            pickerDialog.configure(1, 31, cycleDay);
        }
        NumberPickerDialog shownDialog = this.numberPickerDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }
    }

    /**
     * The sync runs on the ThreadManager only when peekInstance returns an instance; otherwise it
     * is skipped.
     */
    private final void scheduleDailyLimitSync(final long limitBytes) {
        ThreadManager threadManager = ThreadManager.peekInstance();
        if (threadManager != null) {
            threadManager.post(() -> syncDailyLimit(this, limitBytes));
        }
    }

    // Copies the daily limit into shared preferences when none is stored there yet
    private static final void syncDailyLimit(OplusBillingCycleSettings settings, long limitBytes) {
        DataUsageSettings dataUsageSettings = DataUsageSettings.INSTANCE;
        long limitSizeFromPref = dataUsageSettings.getLimitSizeFromPref(settings.getMContext(), settings.iccId);
        // The value is written only when the service has a limit and the preference holds none.
        // For example, 1 GB with a stored -1 writes 1 GB and keeps the existing daily notification
        // setting.
        if (limitBytes != -1 && limitSizeFromPref == -1) {
            dataUsageSettings.setDailyTrafficLimitInSharedPref(settings.getMContext(), settings.iccId, limitBytes, dataUsageSettings.getDailyLimitNotification(settings.getMContext(), settings.iccId));
        }
    }

    // Copies the policy's limit and warning into local settings when no limit is stored there yet
    private static final void syncMonthlyLimit(NetworkPolicy networkPolicy, OplusBillingCycleSettings settings) {
        if (networkPolicy == null) {
            return;
        }
        // Nothing is copied when a local limit already exists or the policy has none. The warning
        // flag becomes true only for a policy warning other than -1, while the warning value is
        // copied even when it is -1.
        if (CommonUtils.getDataLimitValue(settings.getMContext(), settings.mSubId) == -1 && networkPolicy.limitBytes != -1) {
            CommonUtils.INSTANCE.setDataLimitValue(settings.getMContext(), settings.mSubId, networkPolicy.limitBytes);
            CommonUtils.setIsSetDataWarning(settings.getMContext(), settings.mSubId, networkPolicy.warningBytes != -1);
            CommonUtils.setDataWarningValue(settings.getMContext(), settings.mSubId, networkPolicy.warningBytes);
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
