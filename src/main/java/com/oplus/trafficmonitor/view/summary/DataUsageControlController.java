/*
 * Builds the control entries for a data usage summary fragment and shows them in its control_list
 * recycler view: billing cycle, data saver, network control and, when allowed, a traffic card. It
 * also listens to DataSaverBackend so the data saver entry can show a cached on/off text. bindView
 * must run before updateControlData can show anything, because it registers the listener and finds
 * the recycler view. detach removes the listener again. updateControlData rebuilds the whole list
 * each time, and ControlListUpdater reaches the controller only through a weak reference.
 */
package com.oplus.trafficmonitor.view.summary;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage.DataUsageSettings;
import app.datausage.SysFeatureUtils;
import app.summary.SummaryAdapter;
import app.traffic.pco.ExpOperatorManager;
import datausage.TrafficCardController;
import app.widget.ListItemDecoration;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.COUILinearLayoutManager;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.settings.core.SubSettingLauncher;
import com.android.settings.datausage.DataSaverBackend;
import com.android.settings.datausage.DataUsageUtils;
import app.styles.NetworkPolicyEditor;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.billingcycle.OplusBillingCycleSettings;
import com.oplus.trafficmonitor.view.datasaver.OplusDataSaverSummary;
import com.oplus.trafficmonitor.view.networkcontrol.NetworkControlActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class DataUsageControlController implements DataSaverBackend.Listener {
    public static final Companion Companion = new Companion();
    private final DataUsageSummaryFragment fragment;
    private DataSaverBackend dataSaverBackend;
    private COUIRecyclerView recyclerView;
    /**
     * Created on the first getListUpdater call and reused after that.
     */
    private final Lazy<ControlListUpdater> listUpdater;
    /**
     * Summary for the data saver entry. It is set only by onDataSaverChanged, so it stays null
     * until that callback runs while the fragment is added.
     */
    private String dataSaverSummary;
    /**
     * A single list that is cleared and refilled on every updateControlData call and handed to
     * each new SummaryAdapter.
     */
    private ArrayList<CommonUtils.ListData> controlItems;

    public DataUsageControlController(DataUsageSummaryFragment mFragment) {
        this.fragment = mFragment;
        this.controlItems = new ArrayList<>();
        this.listUpdater = LazyKt.lazy(new Function0<ControlListUpdater>() {
            @Override
            public final ControlListUpdater invoke() {
                return new ControlListUpdater(DataUsageControlController.this);
            }
        });
    }

    /**
     * Maps the selected tab to a subscription id. When that id is -1, nothing is launched;
     * otherwise the sub id and its network template go to the billing cycle screen as arguments.
     */
    private final void launchBillingCycleSettings() {
        LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "launchBillingCycleSettings mSlotId:" + fragment.getSelectedTab());

        int subId = CommonUtils.getSubId(fragment.getSelectedTab());

        if (subId != -1) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("network_template", DataUsageUtils.getNetworkTemplate(subId));
            arguments.putInt("sub_id", subId);

            SubSettingLauncher settingsLauncher = new SubSettingLauncher(DataUsageSettings.INSTANCE.getAppContext());
            SubSettingLauncher launcher = settingsLauncher.setArguments(arguments)
                    .setDestination(OplusBillingCycleSettings.class.getName())
                    .setSourceMetricsCategory(0);
            launcher.setTitleRes(R.string.billing_cycle_title);
            // Starts the screen only while the fragment is attached, since getActivity is needed
            // as the launch host.
            if (fragment.isAdded()) {
                CommonUtils.startActivitySafely(fragment.getActivity(), launcher.toIntent());
            }
        }
    }

    private final void launchDataSaverSummary() {
        SubSettingLauncher settingsLauncher = new SubSettingLauncher(DataUsageSettings.INSTANCE.getAppContext());
        SubSettingLauncher launcher = settingsLauncher.setDestination(OplusDataSaverSummary.class.getName())
                .setSourceMetricsCategory(0);
        if (fragment.isAdded()) {
            CommonUtils.startActivitySafely(fragment.getActivity(), launcher.toIntent());
        }
    }

    /**
     * The click lambdas in updateControlData call these static helpers; the clicked view is not
     * used.
     */
    private static void onBillingCycleClick(DataUsageControlController control, View view) {
        control.launchBillingCycleSettings();
    }

    private static void onDataSaverClick(DataUsageControlController control, View view) {
        control.launchDataSaverSummary();
    }

    private static void onNetworkControlClick(DataUsageControlController control, View view) {
        Intent intent = new Intent(control.fragment.getContext(), NetworkControlActivity.class);
        CommonUtils.startActivitySafely(control.fragment.getActivity(), intent);
    }

    private static void onTrafficCardClick(TrafficCardController controller, DataUsageControlController control, View view) {
        controller.launchTrafficCard(control.fragment.getActivity());
    }

    /**
     * The weak reference keeps the updater from holding the controller alive. Once the controller
     * is collected, get returns null and the update call does nothing.
     */
    public static final class ControlListUpdater {
        private final WeakReference<DataUsageControlController> controllerRef;

        public ControlListUpdater(DataUsageControlController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        /**
         * Calls updateControlData directly on the caller's thread and does no thread switching of
         * its own.
         */
        public final void updateControlDataOnMainThread(boolean isFullData) {
            LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "updateControlDataOnMainThread");

            DataUsageControlController controller = controllerRef.get();
            if (controller != null) {
                controller.updateControlData(isFullData);
            }
        }
    }

    public final ControlListUpdater getListUpdater() {
        return listUpdater.getValue();
    }

    /**
     * Gets the shared backend and registers this controller as a listener. When the system feature
     * that disables data saver is on, it turns data saver off if it is currently enabled. It then
     * finds the control list in the given view and adds a ListItemDecoration to it. A null view
     * leaves recyclerView null, and later updates then build items without showing them.
     */
    public final void bindView(View view) {
        dataSaverBackend = DataSaverBackend.getInstance();
        DataSaverBackend dataSaverBackend = this.dataSaverBackend;
        if (dataSaverBackend != null) {
            dataSaverBackend.addListener(this);
        }
        if (SysFeatureUtils.instance.isDisableDataSaverEnabled()) {
            DataSaverBackend backend = this.dataSaverBackend;
            if (backend != null && backend.isDataSaverEnabled()) {
                DataSaverBackend enabledBackend = this.dataSaverBackend;
                if (enabledBackend != null) {
                    enabledBackend.setDataSaverEnabled(false);
                }
            }
        }
        COUIRecyclerView recyclerView = view != null ? (COUIRecyclerView) view.findViewById(R.id.control_list) : null;
        this.recyclerView = recyclerView;

        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            recyclerView.addItemDecoration(new ListItemDecoration(context));
        }
    }

    /**
     * Undoes the listener registration from bindView; it does nothing if bindView never set the
     * backend.
     */
    public final void detach() {
        DataSaverBackend dataSaverBackend = this.dataSaverBackend;
        if (dataSaverBackend != null) {
            dataSaverBackend.remListener(this);
        }
    }

    public final void updateControlData(boolean isFullData) {
        // getString needs an attached fragment, so a detached fragment leaves the current list
        // unchanged.
        if (!fragment.isAdded()) {
            return;
        }
        controlItems.clear();
        CommonUtils.ListData data;

        // The billing cycle entry needs full data, a non-virtual device and an operator setting
        // that keeps the usage limit.
        if (isFullData && !CommonUtils.isVirtualCommDevice() && !ExpOperatorManager.INSTANCE.isNeedRemoveDataUsageLimit()) {
            int subId = CommonUtils.getSubId(fragment.getSelectedTab());

            String billingCycleSummary;
            LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "policy limit subId:" + subId);
            // A daily limit or a policy limit both count as a set limit
            if (DataUsageSettings.INSTANCE.getDailyLimitSize(fragment.getContext(), subId) != -1L) {
                billingCycleSummary = fragment.getString(R.string.switch_on);
            } else {
                NetworkTemplate template = DataUsageUtils.getNetworkTemplate(subId);

                NetworkPolicyEditor policy = fragment.getNetPolicyHelper();
                // Refreshes the policy data before its limit is read below.
                policy.read();
                LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "policy limit bytes:" + policy.getPolicyLimitBytes(template));
                // -1 means no policy limit, so the summary shows off. A SIM without a policy has no
                // limit either (getPolicy gives null for it), so the limit is read through
                // getPolicyLimitBytes, which gives -1 then.
                if (fragment.getNetPolicyHelper().getPolicyLimitBytes(template) != -1L) {
                    billingCycleSummary = fragment.getString(R.string.switch_on);
                } else {
                    billingCycleSummary = fragment.getString(R.string.switch_off);
                }
            }

            // The first argument carries the summary text and the third the title; tapping the
            // entry opens billing cycle settings.
            data = new CommonUtils.ListData(billingCycleSummary, null, fragment.getString(R.string.billing_cycle_title), null, view -> onBillingCycleClick(this, view));
            this.controlItems.add(data);
        }

        // The data saver entry is skipped on virtual devices or when the operator removes data
        // saving. Its summary may be null if no data saver callback has arrived yet.
        if (!CommonUtils.isVirtualCommDevice() && !ExpOperatorManager.INSTANCE.isNeedRemoveDataSaving()) {
            data = new CommonUtils.ListData(this.dataSaverSummary, null, fragment.getString(R.string.data_saver_title), null, view -> onDataSaverClick(this, view));
            this.controlItems.add(data);
        }

        // The network control entry is added on every update, so there is always at least one
        // item.
        data = new CommonUtils.ListData(null, null, fragment.getString(R.string.network_control_title), null, view -> onNetworkControlClick(this, view));
        this.controlItems.add(data);

        TrafficCardController cardController = TrafficCardController.Companion.getInstance();
        // The traffic card appears only for full data and when the shared TrafficCardController
        // allows it.
        if (isFullData && cardController.shouldShowTrafficCard()) {
            data = new CommonUtils.ListData(null, null, cardController.getCardText(), null, view -> onTrafficCardClick(cardController, this, view));
            this.controlItems.add(data);
        }

        // data always holds the last entry added here, because the network control entry is always
        // assigned.
        LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "submitControlData:" + data);

        COUIRecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Every update installs a new layout manager and a new adapter over the same
            // controlItems list.
            recyclerView.setLayoutManager(new COUILinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new SummaryAdapter(this.controlItems));
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Nested scrolling is turned off so the list scrolls together with its parent, and the
            // size is fixed because item changes come only through a new adapter.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
        }
    }

    @Override
    public void onDataSaverChanged(boolean isDataSaving) {
        LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "onDataSaverChanged, isDataSaving= " + isDataSaving);
        int resId = isDataSaving ? R.string.switch_on : R.string.switch_off;
        if (fragment.isAdded()) {
            this.dataSaverSummary = fragment.getString(resId);
        }
        LogUtils.INSTANCE.debug("datausage_ControlRecyclerView", "onDataSaverChanged, mDataSaverSummary= " + this.dataSaverSummary);
    }

    /**
     * Allowlist and denylist changes do not affect these entries, so both callbacks are empty.
     */
    @Override
    public void onAllowlistStatusChanged(int uid, boolean isAllowlisted) {
    }

    @Override
    public void onDenylistStatusChanged(int uid, boolean isDenylisted) {
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
