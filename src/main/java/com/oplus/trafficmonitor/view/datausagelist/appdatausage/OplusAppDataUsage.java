/*
 * Preference fragment that shows one app's traffic for one usage cycle, built on the inherited
 * AppDataUsage screen with extra per-app mobile, WLAN and combined switches and an optional
 * restrict-level dialog. onCreate decides which rows stay on the screen, and onActivityCreated
 * adds the toolbar and the network-state view model. onResume starts the cycle loader, reads the
 * uid policy into mobileState and wlanState, and registers the SIM receiver, which onPause
 * removes. Switch changes fold mobileState and wlanState into one policy code through
 * getPolicyState and apply it with setUidPolicy. updateForFamilyGuard then re-derives which rows
 * are enabled.
 */
package com.oplus.trafficmonitor.view.datausagelist.appdatausage;

import app.datausage.CloneAppUtils;
import app.datausage.ChartUtils;
import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage.DataUsageSettings;
import app.datausage.SysFeatureUtils;
import app.datausage.ThirdAppManager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.UserHandle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Range;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.recyclerview.widget.RecyclerView;

import com.android.settings.Utils;
import com.android.settings.datausage.AppDataUsage;
import com.android.settings.datausage.DataSaverBackend;
import com.android.settings.datausage.DataUsageUtils;
import com.android.settings.widget.UsageChangeListener;
import com.android.settingslib.RestrictedLockUtils;
import com.android.settingslib.RestrictedLockUtilsInternal;
import com.android.settingslib.RestrictedSwitchPreference;
import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.coui.appcompat.preference.COUISwitchPreference;
import com.coui.appcompat.statusbar.COUIStatusBarResponseUtil;
import com.coui.appcompat.toolbar.COUIToolbar;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.CustomTrafficSetting;
import com.oplus.trafficmonitor.TrafficMonitorApplication;

import stringres.Strings;
import appinfo.AppInfoEntry;
import appinfo.AppInfoRepository;
import cycle.CycleData;
import cycle.CycleLoaderFactory;
import app.networkcontrol.policy.NetworkControlUtils;
import app.networkcontrol.policy.NetworkingControlWrapper;
import scroll.SmoothScrollToTopTask;
import uires.Drawables;
import viewmodel.NetworkViewModel;
import viewmodel.NetworkViewModelFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 *
 * 本类为AOSP中本类扩展功能:增加部分网络策略
 */
public final class OplusAppDataUsage extends AppDataUsage implements COUIStatusBarResponseUtil.StatusBarClickListener {

    // This package's RestrictedPreference (the jump row that app_data_usage declares), no longer
    // SettingsLib's, whose cast threw ClassCastException when the USS row was shown.
    private RestrictedPreference ussPreference;
    /**
     * Subscription id from the "sub_id" argument, or -1 without arguments; handleSimState checks
     * it against the active subscriptions when a SIM goes absent.
     */
    private int subscriptionId;
    /**
     * Null whenever onCreate removes or never wires the switch category, so every use is
     * null-checked.
     */
    private COUISwitchPreference wlanSwitch;
    private COUISwitchPreference mobileSwitch;
    private COUISwitchPreference networkSwitch;
    /**
     * Set only when the SIM receiver is actually registered.
     */
    private IntentFilter simStateFilter;
    private static final String TAG = "datausage_OplusAppDataUsage";
    private UsageChangeListener loadingAnimator;
    private Preference headPreference;
    /**
     * Starts as an empty array so length checks against selectedLimitIndex fail quietly until
     * onCreate loads the real option strings.
     */
    private String[] limitOptions = new String[0];
    /**
     * Its title shows the selected cycle as a date range, or a today or yesterday label.
     */
    private Preference summaryCategory;
    /**
     * Network mode string for the package; applyMobileState maps it to the mobile switch's
     * visibility.
     */
    private String policyKey;
    /**
     * Index into limitOptions, read from and saved to CustomTrafficSetting per uid; the value 1
     * hides the unrestricted-data row in updateUssPreference.
     */
    private int selectedLimitIndex;
    private NetworkViewModel networkViewModel;
    /**
     * 1 when the mobile switch is checked, 0 when not; getPolicyState combines it with wlanState
     * into the policy code.
     */
    private int mobileState;
    private int wlanState;
    private COUIStatusBarResponseUtil statusBarUtil;
    /**
     * Created lazily on the first status bar tap, once the list view exists.
     */
    private SmoothScrollToTopTask listScrollHelper;

    /**
     * Callbacks for loader id 2, started in onResume; they build the cycle loader for the app's
     * uids and bind the chosen cycle once loading ends.
     */
    private final LoaderManager.LoaderCallbacks<Object> cycleLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<Object>() {
        @Override
        @NonNull
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            // Detailed retrieval is requested for the current template; uids and cycle bounds are
            // added below before build.
            final CycleLoaderFactory.Builder builder =
                    CycleLoaderFactory.builder(getMContext());
            builder.setRetrieveDetail(true)
                    .setNetworkTemplate(mTemplate);
            // Category 0 items may carry several uids, and all of them are added; otherwise only
            // the item's single uid is queried.
            if (mAppItem.getCategory() == 0) {
                final int size = mAppItem.uids.size();
                // More than two uids under a negative item uid is treated as a sub-user app, and
                // the loading animation is told to change before the query.
                if (size > 2
                        && mAppItem.uid < 0) {
                    LogUtils.INSTANCE.debug(TAG,
                            "sub-User App, start animation");
                    if (loadingAnimator != null) {
                        loadingAnimator.notifyChanged(false, false);
                    }
                }
                for (int i = 0; i < size; i++) {
                    builder.addUid(mAppItem.uids.keyAt(i));
                }
            } else {
                builder.addUid(mAppItem.uid);
            }
            // Cycles already set on the fragment are used as they are; otherwise exactly one cycle
            // is built, pushed as end then start.
            if (mCycles != null) {
                builder.setCycles(mCycles);
            } else {
                ArrayList<Long> cycles = new ArrayList<>();
                long start;
                long end;
                // Any template other than a mobile one, such as WLAN, uses the current calendar
                // month from ChartUtils. A null template goes to the mobile branch.
                if (mTemplate != null && !CommonUtils.isMobileNetworkTemplate(mTemplate)) {
                    final ChartUtils chartUtils = ChartUtils.INSTANCE;
                    start = chartUtils.getMonthStart();
                    end = chartUtils.getMonthEnd();
                    cycles.add(end);
                    cycles.add(start);
                    LogUtils.INSTANCE.debug(TAG, "onCreateLoader wlan period = "
                            + Utils.formatDateRange(getMContext(), start, end));
                } else {
                    // For mobile, only the first range from the policy's cycle iterator is used.
                    NetworkPolicy mobilePolicy = mServices.mPolicyEditor.getPolicy(mTemplate);
                    final Iterator<Range<ZonedDateTime>> cycleIterator =
                            mobilePolicy != null ? mobilePolicy.cycleIterator() : null;
                    if (cycleIterator != null && cycleIterator.hasNext()) {
                        final Range<ZonedDateTime> next = cycleIterator.next();
                        start = next.getLower().toInstant().toEpochMilli();
                        end = next.getUpper().toInstant().toEpochMilli();
                        cycles.add(end);
                        cycles.add(start);
                        LogUtils.INSTANCE.debug(TAG,
                                "onCreateLoader mobile period = "
                                        + Utils.formatDateRange(getMContext(), start, end));
                    } else {
                        // No policy or no cycle leaves the cycle list empty, and the 0/0 bounds
                        // make refreshSectionTitle keep the current title.
                        start = 0L;
                        end = 0L;
                    }
                }
                refreshSectionTitle(start, end);
                builder.setCycles(cycles);
            }
            return (Loader) builder.build();
        }

        @Override
        public void onLoadFinished(Loader<Object> loader, Object cycles) {
            onCycleListLoaded(loader, (List<CycleData>) cycles);
        }

        @Override
        public void onLoaderReset(Loader<Object> loader) {
            // ignored
        }

        // Stops the loading indicator, then picks the list index whose start and end match the
        // selected cycle exactly, defaulting to 0.
        public void onCycleListLoaded(@NonNull final Loader<Object> loader,
                                      final List<CycleData> data) {
            if (loadingAnimator != null) {
                loadingAnimator.setLoading(false);
            }
            if (data != null) {
                // A null result keeps the previous mUsageData, but the adapter still receives the
                // null list.
                mUsageData = data;
            }
            mCycleAdapter.updateCycleList(data);
            int position = 0;
            LogUtils.INSTANCE.debug(TAG,
                    "onLoadFinished mSelectedCycleEnd:" + mSelectedCycleEnd
                            + ", mSelectedCycleStart:" + mSelectedCycleStart);
            // Without a selected start time, or without data, the first cycle is bound.
            if (mSelectedCycleStart > 0 && data != null) {
                final int size = data.size();
                for (int i = 0; i < size; i++) {
                    final CycleData cycle = data.get(i);
                    LogUtils.INSTANCE.debug(TAG,
                            "onLoadFinished cycleData.endTime:" + cycle.getEndTime());
                    if (cycle.getEndTime() == mSelectedCycleEnd
                            && cycle.getStartTime() == mSelectedCycleStart) {
                        position = i;
                        break;
                    }
                }
                LogUtils.INSTANCE.debug(TAG,
                        "onLoadFinished position:" + position);
                // The spinner is moved only for a match past index 0, since index 0 is already its
                // default; bindData runs in either case.
                if (position > 0) {
                    mCycle.setSelection(position);
                }
                bindData(position);
            } else {
                bindData(0);
            }
        }
    };

    /**
     * Only a policy of 0, where neither switch is on, clears the saved not-remind status for the
     * package that owns the uid.
     */
    private void clearNotRemindStatusIfNeeded(int state, int uid) {
        if (state == 0) {
            String packageName = CommonUtils.INSTANCE.getPackageNamesForUid(getMContext(), uid);
            CommonUtils.clearNotRemindStatus(getMContext(), packageName, uid);
        }
    }

    /**
     * Folds the two switch states into one code: mobile only gives 1, WLAN only gives 2, both give
     * 4, neither gives 0. Any state other than 0 or 1 also yields 0. Example: mobileState 1 and
     * wlanState 0 return 1.
     */
    private int getPolicyState() {
        LogUtils.INSTANCE.debug(TAG,
                "getPolicyState mMobilePreferenceState = " + mobileState
                        + ", mWlanPreferenceState = " + wlanState);
        int policy = 0;
        if (mobileState != 0 || wlanState != 0) {
            if (mobileState == 1 && wlanState == 0) {
                policy = 1;
            } else if (mobileState == 0 && wlanState == 1) {
                policy = 2;
            } else if (mobileState == 1 && wlanState == 1) {
                policy = 4;
            }
        }
        return policy;
    }

    /**
     * Reacts only to SIM state changes; any other action is logged and ignored.
     */
    private BroadcastReceiver simStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.INSTANCE.debug(TAG, "onReceive:" + action);
            if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                handleSimState(intent);
            }
        }
    };

    /**
     * Formats the range as dates, then swaps in a day label for exact day bounds. Example: a range
     * from today's start T to T + 86,400,000 ms shows the today label, and from yesterday's start
     * to T the yesterday label.
     */
    private String formatSectionTitle(long startInMills, long endInMills) {
        String sectionTextString = Utils.formatDateRange(getContext(), startInMills, endInMills);
        final ChartUtils chartUtils = ChartUtils.INSTANCE;
        if (startInMills == chartUtils.getTodayStart() && endInMills == (chartUtils.getTodayStart() + DateUtils.DAY_IN_MILLIS)) {
            sectionTextString = getMContext().getString(R.string.today_label);
        } else if (startInMills == chartUtils.getYesterdayStart() && endInMills == chartUtils.getTodayStart()) {
            sectionTextString = getMContext().getString(R.string.yesterday_label);
        }
        LogUtils.INSTANCE.debug(TAG, "sectionTextString = " + sectionTextString);
        Objects.requireNonNull(sectionTextString);
        return sectionTextString;
    }

    /**
     * Reads the stored policy for the uid and pushes it through setPolicyState into the two state
     * fields and the switches.
     */
    private void loadUidPolicy(int uid) {
        LogUtils.INSTANCE.debug(TAG, "getUidPolicy begin  uid = " + uid
                + ",mMobilePreferenceState = " + mobileState
                + ", mWlanPreferenceState = " + wlanState);
        setPolicyState(NetworkingControlWrapper.INSTANCE.getUidPolicy(uid));
    }

    /**
     * Acts only when the "ss" extra is "ABSENT". The screen closes when no subscription is active
     * or when subscriptionId is no longer among the active ones.
     */
    private void handleSimState(Intent intent) {
        String state = intent.getStringExtra("ss");
        int defaultSubId = DataUsageUtils.getDefaultSubscriptionId(getActivity());
        LogUtils.INSTANCE.debug(TAG, "state = " + state
                + ",defaultSubId = " + defaultSubId);
        if ("ABSENT".equals(state)) {
            SubscriptionManager subscriptionManager =
                    (SubscriptionManager) SubscriptionManager.from(getActivity());
            List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (subInfoList == null || subInfoList.size() == 0) {
                finish();
            } else {
                if (isSimRemoved(subscriptionId, subInfoList)) {
                    finish();
                }
            }
        }
    }

    /**
     * Sets the title, back icon, its description and a back action that closes the screen; does
     * nothing without an activity.
     */
    private void setupToolbar() {
        if (getActivity() == null) {
            return;
        }
        COUIToolbar toolbar = (COUIToolbar) requireActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_data_usage_title);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(Drawables.navigation_back_icon);
        }
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(Strings.navigate_up_description);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }

    /**
     * True unless some entry has subId, so an empty list also counts as removed.
     */
    private boolean isSimRemoved(int subId, List<SubscriptionInfo> subInfoList) {
        for (SubscriptionInfo siminfo : subInfoList) {
            if (siminfo.getSubscriptionId() == subId) {
                LogUtils.INSTANCE.debug(TAG, "isSimRemoved siminfo.mSimId =" +
                        subId);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the package name is non-empty and appears in the restrict-hide list or in the
     * disable-close-background list; onCreate then removes both control categories.
     */
    private boolean isRestrictedPackage() {
        SysFeatureUtils sysFeatureUtils = SysFeatureUtils.instance;
        List<String> restrictedPackageList = sysFeatureUtils.getRestrictHideList();
        List<String> removePackageList = sysFeatureUtils.getDisableCloseRestrictBackgroundList();
        if (!TextUtils.isEmpty(mPackageName)) {
            if (!restrictedPackageList.isEmpty() && !restrictedPackageList.isEmpty()) {
                for (String packageName : restrictedPackageList) {
                    if (Objects.equals(packageName, mPackageName)) {
                        return true;
                    }
                }
            }
            if (!removePackageList.isEmpty() && !removePackageList.isEmpty()) {
                for (String packageName : removePackageList) {
                    if (Objects.equals(packageName, mPackageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据权限设置状态设置管控是否禁用
     */
    private void observeNetworkState() {
        // Observes with the view lifecycle owner, so updates stop when the view is destroyed. A
        // value of -1 is ignored. 1 locks all switches on, and null or any other value restores
        // them from the saved states.
        final NetworkViewModel viewModel = this.networkViewModel;
        if (viewModel != null) {
            LiveData<Integer> appNetworkState = viewModel.getAppNetworkState();
            if (appNetworkState != null) {
                appNetworkState.observe(getViewLifecycleOwner(),
                        new FunctionObserver(new Function1<Integer, Unit>() {
                            public final void onNetworkStateChanged(Integer isDisabled) {
                                LogUtils.INSTANCE.debug(TAG,
                                        "appNetworkState isDisabled:" + isDisabled);
                                if (isDisabled == null
                                        || !isDisabled.equals(-1)) {
                                    setForbiddenSwitches(isDisabled != null
                                            && isDisabled == 1);
                                }
                            }

                            @Override
                            public Unit invoke(Integer state) {
                                onNetworkStateChanged(state);
                                return Unit.INSTANCE;
                            }
                        }));
            }
        }
    }

    /**
     * When forbidden, every present switch is checked and disabled; otherwise each is re-enabled
     * and checked from mobileState and wlanState, the combined switch only when both are 1.
     */
    private void setForbiddenSwitches(boolean isForbidden) {
        if (isForbidden) {
            if (mobileSwitch != null) {
                mobileSwitch.setChecked(true);
                mobileSwitch.setEnabled(false);
            }
            if (wlanSwitch != null) {
                wlanSwitch.setChecked(true);
                wlanSwitch.setEnabled(false);
            }
            if (networkSwitch != null) {
                networkSwitch.setChecked(true);
                networkSwitch.setEnabled(false);
            }
        } else {
            if (mobileSwitch != null) {
                mobileSwitch.setChecked(mobileState == 1);
                mobileSwitch.setEnabled(true);
            }
            if (wlanSwitch != null) {
                wlanSwitch.setChecked(wlanState == 1);
                wlanSwitch.setEnabled(true);
            }
            if (networkSwitch != null) {
                networkSwitch.setChecked(mobileState == 1
                        && wlanState == 1);
                networkSwitch.setEnabled(true);
            }
        }
    }

    /**
     * Inverse of getPolicyState: 0, 1, 2 and 4 set both states, and any other code leaves them
     * unchanged.
     */
    private final void setPolicyState(int policy) {
        policyKey = ThirdAppManager.instance.getNetworkMode(getMContext(),
                mPackageName);
        LogUtils.INSTANCE.debug(TAG,
                "setPolicyState policy = " + policy + ", mMobilePreferenceState = "
                        + mobileState + ", mWlanPreferenceState = " + wlanState);
        if (policy == 0) {
            mobileState = 0;
            wlanState = 0;
        } else if (1 == policy) {
            mobileState = 1;
            wlanState = 0;
        } else if (2 == policy) {
            mobileState = 0;
            wlanState = 1;
        } else if (4 == policy) {
            mobileState = 1;
            wlanState = 1;
        }
        // applyMobileState only sets the mobile switch's visibility for good, because the checked
        // value it writes is replaced right after from mobileState.
        if (mobileSwitch != null) {
            if (policyKey != null) {
                applyMobileState(policyKey);
            }
            boolean isMobileChecked = mobileState == 1 ? true : false;
            if (mobileSwitch != null) {
                mobileSwitch.setChecked(isMobileChecked);
            }
        }
        boolean isWlanChecked = wlanState == 1 ? true : false;
        if (wlanSwitch != null && wlanSwitch != null) {
            wlanSwitch.setChecked(isWlanChecked);
        }
        boolean isNetworkChecked = mobileState == 1
                && wlanState == 1 ? true : false;
        if (networkSwitch != null && networkSwitch != null) {
            networkSwitch.setChecked(isNetworkChecked);
        }
        LogUtils.INSTANCE.debug(TAG,
                "setPolicyState mMobilePreferenceState = "
                        + mobileState + ", mWlanPreferenceState = " + wlanState);
        // Runs after the switches are set, so family-guard locking sees the new states.
        updateForFamilyGuard(null, null);
    }

    /**
     * 0/0 means no cycle was found, and the existing title stays.
     */
    private final void refreshSectionTitle(long start, long end) {
        if (start ==  0 && end == 0) {
            return;
        }
        if (summaryCategory != null) {
            summaryCategory.setTitle(formatSectionTitle(start, end));
        }
    }

    /**
     * Applies the policy to mAppItem.uid, then clears the application's network-control cache so
     * later reads see the new value.
     */
    private void setUidPolicy(int uid, int policy) {
        LogUtils.INSTANCE.debug(TAG,
                "setUidPolicy: uid = " + uid + ",policy = " + policy);
        NetworkingControlWrapper.INSTANCE.setUidPolicy(mAppItem.uid, policy);
        final TrafficMonitorApplication app =
                TrafficMonitorApplication.Companion.getInstance();
        app.clearNetworkControlCache();
        LogUtils.INSTANCE.debug(TAG,
                "setUidPolicy: cleared NetworkControlDataModel cache");
    }

    /**
     * Single-choice bottom dialog over limitOptions with the current level preselected. A new
     * choice updates the summary, saves the level for the uid and refreshes the unrestricted-data
     * row; any tap dismisses it.
     */
    private final void showPolicyDialog() {
        final COUIAlertDialogBuilder builder =
                new COUIAlertDialogBuilder(requireContext());
        builder.setTitle(R.string.restrict_background_dialog_title);
        builder.setSingleChoiceItems((CharSequence[]) limitOptions, selectedLimitIndex,
                (di, selectedIndex) -> {
            if (selectedLimitIndex != selectedIndex) {
                selectedLimitIndex = selectedIndex;
                final Preference p = ussPreference;
                // The index is stored even when the row is missing or the index is out of range;
                // only the summary and the save depend on this check.
                if (p != null && limitOptions.length > selectedIndex) {
                    p.setSummary(limitOptions[selectedIndex]);
                    CustomTrafficSetting.INSTANCE.setRestrictLevel(getMContext(), mAppItem.uid,
                            selectedLimitIndex);
                    updateUssPreference();
                }
            }
            if (di != null) {
                di.dismiss();
            }
        });
        builder.setWindowGravity(Gravity.BOTTOM);
        builder.show();
    }

    /**
     * restrictBg and unrestrictedData carry values from a change listener, before the preference
     * shows them; null means read the preference's current checked state.
     */
    private final void updateForFamilyGuard(Boolean restrictBg, Boolean unrestrictedData) {
        // For family-guarded packages only rows in their open state are locked with the guard
        // summary: switches at state 0, restrict-background when checked, and unrestricted data
        // only when Data Saver is on and both rows are checked.
        if (DataUsageSettings.isFamilyAppOrChild(mPackageName)) {
            LogUtils.INSTANCE.debug(TAG, "updateForFamilyGuard");
            final String toastStringRes = getString(R.string.family_guard_summary,
                    DataUsageSettings.getFamilyGuardName(getContext()));
            if (mobileState == 0 && mobileSwitch != null) {
                mobileSwitch.setEnabled(false);
                if (mobileSwitch != null) {
                    mobileSwitch.setSummary(toastStringRes);
                }
            }
            if (wlanState == 0 && wlanSwitch != null) {
                wlanSwitch.setEnabled(false);
                if (wlanSwitch != null) {
                    wlanSwitch.setSummary(toastStringRes);
                }
            }
            final boolean restrictedChecked = restrictBg != null ? restrictBg : Objects.equals(mRestrictBackground != null
                    ? mRestrictBackground.isChecked() : null, true);
            if (mRestrictBackground != null && restrictedChecked) {
                mRestrictBackground.setEnabled(false);
                mRestrictBackground.setSummary(toastStringRes);
            }
            final boolean saveEnabled = mDataSaverBackend != null && mDataSaverBackend.isDataSaverEnabled();
            final boolean dataChecked = unrestrictedData != null ? unrestrictedData : Objects.equals(mUnrestrictedData != null
                    ? mUnrestrictedData.isChecked() : null, true);
            if (mUnrestrictedData != null && saveEnabled && restrictedChecked && dataChecked) {
                mUnrestrictedData.setEnabled(false);
                mUnrestrictedData.setSummary(toastStringRes);
            }
        } else {
            // Other packages get all rows re-enabled and their summaries cleared.
            if (mobileSwitch != null) {
                mobileSwitch.setEnabled(true);
                if (mobileSwitch != null) {
                    mobileSwitch.setSummary(null);
                }
            }
            if (wlanSwitch != null) {
                wlanSwitch.setEnabled(true);
                if (wlanSwitch != null) {
                    wlanSwitch.setSummary(null);
                }
            }
            if (mRestrictBackground != null) {
                mRestrictBackground.setEnabled(true);
                mRestrictBackground.setSummary(null);
            }
            if (mUnrestrictedData != null) {
                mUnrestrictedData.setEnabled(true);
                mUnrestrictedData.setSummary(null);
            }
        }
    }

    /**
     * Keys "0" and "1" hide the mobile switch, checked and unchecked. "2" shows it without
     * touching its value, and "3" and "4" show it checked and unchecked. Any other key changes
     * nothing.
     */
    private final void applyMobileState(final String policyKey) {
        switch(policyKey) {
            case "0":
                if (mobileSwitch != null) {
                    mobileSwitch.setChecked(true);
                }
                if (mobileSwitch != null) {
                    mobileSwitch.setVisible(false);
                }
                break;
            case "1":
                if (mobileSwitch != null) {
                    mobileSwitch.setChecked(false);
                }
                if (mobileSwitch != null) {
                    mobileSwitch.setVisible(false);
                }
                break;

            case "2":
                if (mobileSwitch != null) {
                    mobileSwitch.setVisible(true);
                }
                break;
            case "3":
                if (mobileSwitch != null) {
                    mobileSwitch.setChecked(true);
                }
                if (mobileSwitch != null) {
                    mobileSwitch.setVisible(true);
                }
                break;
            case "4":
                if (mobileSwitch != null) {
                    mobileSwitch.setChecked(false);
                }
                if (mobileSwitch != null) {
                    mobileSwitch.setVisible(true);
                }
                break;
        }
    }

    /**
     * Builds the row layout for one item: the cycle spinner is dropped, the title comes from the
     * selected cycle, and the template falls back to the default subscription, or to WLAN on
     * tablets without mobile data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataUsageSettings.setTransparentStatusBar(getActivity());
        statusBarUtil = new COUIStatusBarResponseUtil(getActivity());
        statusBarUtil.setStatusBarClickListener(this);
        getPreferenceScreen().removePreference(mCycle);
        summaryCategory = findPreference("app_data_usage_summary_category");
        LogUtils.INSTANCE.debug(TAG,
                "mSelectedCycleStart: " + mSelectedCycleStart
                        + ", mSelectedCycleEnd: " + mSelectedCycleEnd);
        refreshSectionTitle(mSelectedCycleStart, mSelectedCycleEnd);
        if (mTemplate == null) {
            mTemplate = DataUsageUtils.getDefaultTemplate(getMContext(),
                    DataUsageUtils.getDefaultSubscriptionId(getMContext()));
        }
        if (CommonUtils.isTabletWithoutMobileData()) {
            mTemplate = NetworkTemplate.buildTemplateWifiWildcard();
        }
        AppInfoRepository uidDetailProvider = getUidDetailProvider();
        // Positive uids that are not app uids keep only the header, label and icon; app uids get
        // the control rows; uid 0 and below go to the last branch.
        if (mAppItem.uid > 0) {
            if (!UserHandle.isApp(mAppItem.uid)) {
                AppInfoEntry info = uidDetailProvider.
                        getEntry(mAppItem.uid, true);
                mIcon = info.icon;
                mLabel = info.label;
                removePreference("app_data_usage_forbiden_category");
                removePreference("app_data_usage_settings_category");
            } else {
                AppInfoEntry info = uidDetailProvider.
                        getEntry(mAppItem.uid, true);
                mIcon = info.icon;
                mLabel = info.label;
                // The package name comes from the first package in mPackages; a lookup failure is
                // only logged and leaves mPackageName unchanged.
                try {
                    if (mPackages != null && !mPackages.isEmpty()
                            && mPackages.size() != 0) {
                        final int defIdx = 0;
                        ApplicationInfo appInfo = mPackageManager.
                                getApplicationInfoAsUser(mPackages.valueAt(defIdx), 0,
                                        UserHandle.getUserId(mAppItem.uid));
                        mPackageName = appInfo.packageName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.INSTANCE.error(TAG, "NameNotFoundException e: " + e.getMessage());
                }
                if (CloneAppUtils.isCloneUser(UserHandle
                        .getUserId(mAppItem.uid))) {
                    mLabel = CloneAppUtils.getCloneAppLabel(mPackageName, UserHandle.getUserId(mAppItem.uid));
                }
                // The mobile and WLAN switches are wired only for data apps that are not
                // whitelisted, MDM-enabled or network-allowed; every other case removes the whole
                // category.
                if (!DataUsageUtils.isDataApp(getMContext(), mAppItem.uid)) {
                    removePreference("app_data_usage_forbiden_category");
                } else {
                    if (ThirdAppManager.instance.getWhitelist().contains(mPackageName) || ThirdAppManager.instance.isMdmNetEnabledApp(mPackageName)) {
                        removePreference("app_data_usage_forbiden_category");
                    } else if (ThirdAppManager.instance
                            .isNetworkAllowed(getMContext(), mPackageName)) {
                        removePreference("app_data_usage_forbiden_category");
                    } else {
                        mobileSwitch = (COUISwitchPreference) findPreference("forbiden_mobile_enable");
                        if (mobileSwitch != null) {
                            mobileSwitch.setOnPreferenceChangeListener(this);
                        }
                        wlanSwitch = (COUISwitchPreference) findPreference("forbiden_wlan_enable");
                        if (wlanSwitch != null) {
                            wlanSwitch.setOnPreferenceChangeListener(this);
                        }
                        networkSwitch = (COUISwitchPreference) findPreference("forbiden_network_enable");
                        if (networkSwitch != null) {
                            networkSwitch.setOnPreferenceChangeListener(this);
                        }
                        // The combined switch is hidden by default. On tablets without mobile data
                        // it replaces the two single switches, unless the package is a keep-WLAN
                        // package.
                        if (networkSwitch != null) {
                            networkSwitch.setVisible(false);
                        }
                        if (CommonUtils.isTabletWithoutMobileData()) {
                            if (mobileSwitch != null) {
                                mobileSwitch.setVisible(false);
                            }
                            if (wlanSwitch != null) {
                                wlanSwitch.setVisible(false);
                            }
                            if (CommonUtils.isKeepWifiPackage(mPackageName)) {
                                if (networkSwitch != null) {
                                    networkSwitch.setVisible(false);
                                }
                            } else {
                                if (networkSwitch != null) {
                                    networkSwitch.setVisible(true);
                                }
                            }
                        }
                        // Later checks only hide more switches: no internet permission hides all
                        // three, ignored GMS packages lose the mobile and WLAN switches, and
                        // keep-WLAN packages lose the WLAN switch.
                        if (!CommonUtils.INSTANCE.hasInternetPermission(getMContext(),
                                mPackageName)) {
                            LogUtils.INSTANCE.debug(TAG,
                                    "onCreate not has internet permission");
                            if (mobileSwitch != null) {
                                mobileSwitch.setVisible(false);
                            }
                            if (wlanSwitch != null) {
                                wlanSwitch.setVisible(false);
                            }
                            if (networkSwitch != null) {
                                networkSwitch.setVisible(false);
                            }
                        }
                        if (CommonUtils.isIgnoredGmsPackage(mPackageName)) {
                            if (mobileSwitch != null) {
                                mobileSwitch.setVisible(false);
                            }
                            if (wlanSwitch != null) {
                                wlanSwitch.setVisible(false);
                            }
                        }
                        if (CommonUtils.isKeepWifiPackage(mPackageName)) {
                            if (wlanSwitch != null) {
                                wlanSwitch.setVisible(false);
                            }
                        }
                    }
                }
                CustomTrafficSetting customTrafficSetting = CustomTrafficSetting.INSTANCE;
                // Exactly one background-restriction row remains: the plain switch without USS
                // support, or the USS row, which opens the level dialog.
                if (!customTrafficSetting.isUssSupported()) {
                    removePreference("restrict_background_uss");
                    mRestrictBackground = (RestrictedSwitchPreference) findPreference("restrict_background");
                    mRestrictBackground.setOnPreferenceChangeListener(this);
                } else {
                    removePreference("restrict_background");
                    ussPreference = (RestrictedPreference) findPreference("restrict_background_uss");
                    final Resources resources = getMContext().getResources();
                    limitOptions = resources != null ? resources.getStringArray(R.array.restrict_background_options) : null;
                    // The saved level indexes limitOptions, and the summary is set only when that
                    // index is within the array.
                    selectedLimitIndex = customTrafficSetting.getRestrictLevel(getMContext(), mAppItem.uid);
                    if (limitOptions.length > selectedLimitIndex && ussPreference != null) {
                        //set summary
                        ussPreference.setSummary(limitOptions[selectedLimitIndex]);
                    }
                    Preference p = ussPreference;
                    if (p != null) {
                        p.setOnPreferenceClickListener((preference) -> {showPolicyDialog();return false;});
                    }
                }
                mUnrestrictedData = (RestrictedSwitchPreference) findPreference("unrestricted_data_saver");
                mUnrestrictedData.setOnPreferenceChangeListener(this);
                final boolean restrictedEnabled = CommonUtils.isTabletWithoutMobileData();
                final boolean visible = !restrictedEnabled;
                if (!visible) {
                    removePreference("app_data_usage_settings_category");
                }
            }
            mDataSaverBackend = DataSaverBackend.getInstance();
            mAppSettings = findPreference("app_settings");
            mAppSettingsIntent = new Intent("android.intent.action.MANAGE_NETWORK_USAGE");
            mAppSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            PackageManager pm = getPackageManager();
            for (String packageName : mPackages) {
                mAppSettingsIntent.setPackage(packageName);
                ResolveInfo rInfo = pm.resolveActivity(mAppSettingsIntent, 0);
                if (rInfo != null) {
                    break;
                }
            }
            removePreference("app_settings");
            mAppSettings = null;
            // When several packages share the uid, loader id 3 fills the app list. The id differs
            // from the cycle loader's 2, so the two loaders don't collide.
            if (mPackages.size() > 1) {
                mAppList = (PreferenceCategory) findPreference("app_list");
                LoaderManager.getInstance(this)
                        .initLoader(3, Bundle.EMPTY, mAppPrefCallbacks);
            } else {
                removePreference("app_list");
            }
        } else {
            // Items with uid 0 or below use this application's own package name and show no app
            // list or control rows.
            final Context context = getActivity();
            AppInfoEntry info = uidDetailProvider
                    .getEntry(mAppItem.uid, true);
            mIcon = info.icon;
            mLabel = info.label;
            mPackageName = context != null ? context.getPackageName() : null;
            removePreference("app_list");
            removePreference("app_data_usage_forbiden_category");
            removePreference("app_data_usage_settings_category");
        }
        // Runs last, so listed packages lose both control categories whichever branch ran above.
        if (isRestrictedPackage()) {
            removePreference("app_data_usage_forbiden_category");
            removePreference("app_data_usage_settings_category");
        }
    }

    /**
     * Without an activity the screen closes at once. Otherwise the view model is created and
     * observed only when network-state observation is not disabled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) {
            finish();
            return;
        }
        subscriptionId = getArguments() != null ? requireArguments().getInt("sub_id") : -1;
        setupToolbar();
        if (!SysFeatureUtils.instance.isNetworkStateObserveDisabled()) {
            NetworkViewModelFactory.Companion companion = NetworkViewModelFactory.Companion;
            Application mApplication = activity.getApplication();
            NetworkViewModelFactory factory =
                    companion.getInstance(mApplication);
            networkViewModel = factory != null ? (NetworkViewModel) new ViewModelProvider(this, factory).get(NetworkViewModel.class) : null;
            observeNetworkState();
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(
            LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A null item animator turns off preference list animations.
        final RecyclerView rv = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        final RecyclerView list = rv;
        list.setItemAnimator(null);
        return rv;
    }

    @Override
    public void onDestroy() {
        LogUtils.INSTANCE.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with registerSimReceiver in onResume so the receiver is not kept while paused.
        super.onPause();
        unregisterSimReceiver();
        COUIStatusBarResponseUtil u = statusBarUtil;
        if (u != null) {
            u.onPause();
        }
    }

    /**
     * Registers only for a mobile template with cycles set; senders must hold the given
     * permission.
     */
    public final void registerSimReceiver() {
        final NetworkTemplate template = mTemplate;
        if (template != null && CommonUtils.isMobileNetworkTemplate(template)) {
            if (mCycles != null) {
                simStateFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
                requireActivity().registerReceiver(simStateReceiver,
                        simStateFilter,
                        "oplus.permission.OPLUS_COMPONENT_SAFE",
                        null);
            }
        }
    }

    /**
     * Checks the same conditions as registerSimReceiver, keeping register and unregister paired
     * while mTemplate and mCycles stay the same.
     */
    public final void unregisterSimReceiver() {
        final NetworkTemplate template = mTemplate;
        if (template != null && CommonUtils.isMobileNetworkTemplate(template)) {
            if (mCycles != null) {
                requireActivity().unregisterReceiver(this.simStateReceiver);
            }
        }
    }

    @Override
    protected View getContainer() {
        return requireActivity().findViewById(R.id.container);
    }

    @Override
    protected int getPreferenceScreenResId() {
        return R.xml.app_data_usage;
    }

    /**
     * The three extra switches rebuild the policy from their new values, apply it, clear the
     * not-remind status when the policy becomes 0, and report it. Example: WLAN on and mobile
     * turned on gives policy 4. The background and unrestricted-data rows go to the parent first,
     * then pass their pending values to updateForFamilyGuard.
     */
    @Override
    public boolean onPreferenceChange(
            Preference preference, Object newValue) {
        LogUtils.INSTANCE.debug(TAG, "onPreferenceChange: preference = "
                + preference + ", newValue = " + newValue);
        if (preference == mobileSwitch) {
            mobileState = (Boolean) newValue ? 1 : 0;
            setUidPolicy(mAppItem.uid, getPolicyState());
            clearNotRemindStatusIfNeeded(getPolicyState(), mAppItem.uid);
            // Family-guard locks are refreshed only when a switch turns off, since only state 0
            // rows are locked.
            if (mobileState == 0) {
                updateForFamilyGuard(null, null);
            }
            NetworkControlUtils.reportStatus(getMContext(), mPackageName,
                    getPolicyState());
            return true;
        } else if (preference == wlanSwitch) {
            wlanState = (Boolean) newValue ? 1 : 0;
            setUidPolicy(mAppItem.uid, getPolicyState());
            clearNotRemindStatusIfNeeded(getPolicyState(), mAppItem.uid);
            if (wlanState == 0) {
                updateForFamilyGuard(null, null);
            }
            NetworkControlUtils.reportStatus(getMContext(), mPackageName,
                    getPolicyState());
            return true;
        } else if (preference == networkSwitch) {
            // The combined switch sets both states together, so the policy is either 4 or 0.
            wlanState = (Boolean) newValue ? 1 : 0;
            mobileState = (Boolean) newValue ? 1 : 0;
            setUidPolicy(mAppItem.uid, getPolicyState());
            clearNotRemindStatusIfNeeded(getPolicyState(), mAppItem.uid);
            NetworkControlUtils.reportStatus(getMContext(), mPackageName,
                    getPolicyState());
            return true;
        } else if (preference == mRestrictBackground) {
            boolean retVal = super.onPreferenceChange(preference, newValue);
            Boolean value = newValue instanceof Boolean ? (Boolean) newValue : null;
            Boolean it = null;
            if (mUnrestrictedData != null) {
                Boolean dChecked = mUnrestrictedData.isChecked();
                it = dChecked;
            }

            Boolean dataEnabled = it;
            updateForFamilyGuard(value, dataEnabled);
            return retVal;
        } else if (preference == mUnrestrictedData) {
            boolean retVal = super.onPreferenceChange(preference, newValue);
            LogUtils.INSTANCE.debug(TAG, "onPreferenceChange: mUnrestrictedData newValue = " + newValue);
            final RestrictedSwitchPreference bgData = mRestrictBackground;
            updateForFamilyGuard(bgData != null ? Boolean.valueOf(bgData.isChecked()) : null,
                    newValue instanceof Boolean ? (Boolean) newValue : null
            );
            return retVal;
        }
        return super.onPreferenceChange(preference, newValue);
    }

    /**
     * initLoader reuses the cycle loader if it already exists. The stored uid policy is reread on
     * each resume so switch states match outside changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoaderManager lm = LoaderManager.getInstance(this);
        lm.initLoader(2, null, cycleLoaderCallbacks);
        updatePrefs();
        loadUidPolicy(mAppItem.uid);
        if (networkViewModel != null) {
            networkViewModel.loadAppNetworkState(TrafficMonitorApplication.Companion.getAppContext(), mAppItem.uid, mPackageName);
        }
        registerSimReceiver();
        COUIStatusBarResponseUtil u = statusBarUtil;
        if (u != null) {
            u.onResume();
        }
    }

    /**
     * Runs only while the window has focus, and starts a scroll to the top unless one is already
     * running.
     */
    @Override
    public void onStatusBarClicked() {
        final Activity activity = getActivity();
        LogUtils.INSTANCE.debug(TAG, "onStatusBarClicked ");
        if (activity == null
                || !activity.hasWindowFocus()) {
            return;
        }
        if (this.listScrollHelper == null) {
            final RecyclerView listView = getListView();
            listScrollHelper = new SmoothScrollToTopTask(listView, 10, 600);
        }
        final SmoothScrollToTopTask helper = listScrollHelper;
        if (helper != null && !helper.isScrolling()) {
            final SmoothScrollToTopTask helper2 = listScrollHelper;
            if (helper2 != null) {
                helper2.start();
            }
        }
    }

    /**
     * Order -1 places the header before rows with the default order. The loading helper is created
     * here, before the resume-started loader can call it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headPreference = findPreference("head_preference");
        if (headPreference != null) {
            headPreference.setOrder(-1);
        }
        loadingAnimator = new UsageChangeListener(
                requireActivity().findViewById(R.id.loading_view), getListView());
    }

    @Override
    protected void updatePrefs() {
        super.updatePrefs();
        if (CustomTrafficSetting.INSTANCE.isUssSupported()) {
            updateUssPreference();
        }
    }

    /**
     * Applies any admin metered-data restriction to both rows; a failure of that check is logged
     * and leaves no admin. Unrestricted data is shown, checked from the allowlist, only when Data
     * Saver is on and the level is not 1. Example: Data Saver on with level 0 shows it, and level
     * 1 hides it.
     */
    public final void updateUssPreference() {
        RestrictedLockUtils.EnforcedAdmin admin = null;
        try {
            admin = RestrictedLockUtilsInternal.checkIfMeteredDataRestricted(getContext(),
                    mPackageName, UserHandle.getUserId(mAppItem.uid));
        } catch (Throwable th) {
            LogUtils.INSTANCE.logError("updateUssPreference err:" + th.getMessage());
        }
        if (ussPreference != null) {
            ussPreference.setDisabledByAdmin(admin);
        }
        boolean enabled = false;
        boolean isAllowlisted = false;
        final DataSaverBackend dataSaverBackend = mDataSaverBackend;
        if (dataSaverBackend != null) {
            // enabled is true when Data Saver is off, or stays false without a backend.
            enabled = !dataSaverBackend.isDataSaverEnabled();
            isAllowlisted = dataSaverBackend.isAllowlisted(mAppItem.uid);
        }
        if (mUnrestrictedData != null) {
            if (selectedLimitIndex != 1 && !enabled) {
                mUnrestrictedData.setVisible(true);
                mUnrestrictedData.setChecked(isAllowlisted);
                mUnrestrictedData.setDisabledByAdmin(admin);
            } else {
                mUnrestrictedData.setVisible(false);
            }
        }
    }
}
