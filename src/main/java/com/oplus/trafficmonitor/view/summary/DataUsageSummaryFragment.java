/*
 * Shows the mobile data summary for up to two SIM slots: one tab per slot that holds a SIM, that
 * slot's cycle chart, the app usage ranking, and the control cards. onViewCreated wires the chart
 * control, ranking view, control controller and summary control. setUpTabs picks the initial slot.
 * Each onResume calls refresh, which hands every SIM slot to DataUsageSummaryControl. That control
 * reports back through startLoading, updateCharts and the DataUsageCallback methods. The arrays
 * are indexed by slot 0 or 1, and selectedTab and currentSlotId record which slot is on screen.
 */
package com.oplus.trafficmonitor.view.summary;

import android.content.Intent;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import app.datausage.ChartUtils.DataUsageChartData;
import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage4.DataUsageRankingView;
import app.datausage5.DataUsageSummaryControl;
import app.styles.NetworkPolicyEditor;
import callback.DataUsageCallback;
import cycle.CycleHelper;
import datausage.TrafficCardController;

import com.android.settings.datausage.DataUsageUtils;
import com.android.settings.widget.UsageChangeListener;
import com.google.android.material.tabs.TabLayout;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.common.chart.DataUsagHistogramView;
import com.oplus.trafficmonitor.view.common.chart.DataUsageChartControl;

import java.util.List;

/**
 * The data-usage summary: a tab per SIM slot, the selected SIM's chart of this and the last billing
 * cycle, the ranking of the apps that used most, and the control cards.
 */
public class DataUsageSummaryFragment extends Fragment implements DataUsageCallback {
    private static final String TAG = "datausage_DataUsageSummaryFragment";
    /**
     * Index 0 is SIM slot 0 and index 1 is SIM slot 1. chartRoots and slotLoaded use the same
     * indexing.
     */
    private final DataUsageChartData[] charts = {new DataUsageChartData(), new DataUsageChartData()};
    private final View[] chartRoots = new View[2];
    private final boolean[] slotLoaded = new boolean[2];
    private DataUsageSummaryControl summaryControl;
    private DataUsageControlController controlController;
    private DataUsageRankingView dataPresenter;
    private DataUsageChartControl chartControl;
    private NetworkPolicyEditor policyEditor;
    private UsageChangeListener loadingListener;
    private int selectedTab;
    /**
     * Stays -1 when no slot has a SIM, so startLoading never shows loading in that case.
     */
    private int currentSlotId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_usage_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        policyEditor = new NetworkPolicyEditor(requireContext().getSystemService(NetworkPolicyManager.class));
        chartRoots[0] = view.findViewById(R.id.chart_root_0);
        chartRoots[1] = view.findViewById(R.id.chart_root_1);
        // Toggles between the loading view and the chart frame.
        loadingListener = new UsageChangeListener(view.findViewById(R.id.loading_view), view.findViewById(R.id.chart_frame));
        chartControl = new DataUsageChartControl(requireContext());
        chartControl.setListener(this);
        for (int slot = 0; slot < 2; slot++) {
            charts[slot] = new DataUsageChartData();
            charts[slot].setSimSlotIndex(slot);
            chartControl.initChartView(charts[slot], chartRoots[slot], chartRoots[slot]);
        }
        dataPresenter = new DataUsageRankingView(this);
        dataPresenter.bindView(view, getLayoutInflater());
        controlController = new DataUsageControlController(this);
        controlController.bindView(view);
        summaryControl = new DataUsageSummaryControl(this);
        // Reset on each new view, so the next refresh rebuilds every slot with onSlotCreated
        // instead of only updating today's usage.
        slotLoaded[0] = slotLoaded[1] = false;
        setUpTabs(view.findViewById(R.id.sim_tabs));
    }

    /** One tab per slot with a SIM, the default data SIM's selected; no tabs for one SIM. */
    private void setUpTabs(TabLayout tabs) {
        // getSlotIndex returns -1 when the default data subscription maps to no slot.
        int dataSlot = SubscriptionManager.getSlotIndex(DataUsageUtils.getDefaultSubscriptionId(requireContext()));
        int firstSlot = -1;
        for (int slot = 0; slot < 2; slot++) {
            int subId = CommonUtils.getSubId(slot);
            if (subId == -1) {
                continue;
            }
            firstSlot = firstSlot == -1 ? slot : firstSlot;
            CharSequence name = CommonUtils.INSTANCE.getSubscriptionDisplayName(slot, subId);
            // The tag holds the slot index, which onTabSelected reads back. Only the default data
            // slot's tab is added as selected.
            tabs.addTab(tabs.newTab().setText(name).setTag(slot), slot == dataSlot);
        }
        // Uses the default data slot if it holds a SIM, otherwise the first slot with a SIM,
        // otherwise 0. For example, if the data slot is 0 but only slot 1 has a SIM, slot 1 is
        // chosen. With no SIM, chart 0 stays visible.
        selectTab(dataSlot >= 0 && CommonUtils.getSubId(dataSlot) != -1 ? dataSlot : Math.max(firstSlot, 0));
        currentSlotId = firstSlot == -1 ? -1 : selectedTab;
        // With one SIM there is a single tab, so the bar is hidden. With none there are no tabs.
        tabs.setVisibility(tabs.getTabCount() > 1 ? View.VISIBLE : View.GONE);
        // The listener is added after the tabs, so the initial selection does not reach it; that
        // case is handled by selectTab above.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab((Integer) tab.getTag());
                currentSlotId = selectedTab;
                // The cards and the ranking follow the newly shown slot.
                controlController.updateControlData(getSimCount() > 0);
                dataPresenter.refreshRankingAnimation();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void selectTab(int slot) {
        selectedTab = slot;
        chartRoots[slot].setVisibility(View.VISIBLE);
        // 1 - slot picks the other chart, so slot must be 0 or 1.
        chartRoots[1 - slot].setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Loads each SIM's cycle, chart and ranking; later calls refresh what was loaded. */
    public void refresh() {
        LogUtils.INSTANCE.debug(TAG, "refresh");
        int simCount = getSimCount();
        controlController.updateControlData(simCount > 0);
        // Updated asynchronously on this fragment's lifecycle scope. The list updater comes from
        // the control controller.
        TrafficCardController.Companion.getInstance().updateCardAsync(LifecycleOwnerKt.getLifecycleScope(this), requireContext(),
                simCount, controlController.getListUpdater());
        for (int slot = 0; slot < 2; slot++) {
            // Empty slots are skipped, so they get neither loading nor charts.
            if (CommonUtils.getSubId(slot) == -1) {
                continue;
            }
            // The first pass per view creates the slot's data. Later passes only reload today's
            // usage for it.
            if (slotLoaded[slot]) {
                summaryControl.onTodaySlotUpdated(this, slot, loadingListener);
            } else {
                slotLoaded[slot] = true;
                summaryControl.onSlotCreated(this, slot, loadingListener);
            }
        }
    }

    public void onNewIntentForDataUsage(Intent intent) {
        LogUtils.INSTANCE.debug(TAG, "onNewIntentForDataUsage");
        // When the fragment is not resumed, the next onResume calls refresh anyway.
        if (isResumed()) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controllers and cancels chart and ranking animations that were started on
        // the old view.
        controlController.detach();
        summaryControl.refreshAllLoaders();
        chartControl.cancelAnimations(charts[0], charts[1]);
        dataPresenter.cancelAnimations();
    }

    /** Loading is shown only for the slot on screen, whose chart update ends it. */
    public void startLoading(int slot) {
        if (slot == currentSlotId) {
            loadingListener.setLoading(true);
        }
    }

    /** entries: last cycle, then this cycle; the last one's days give the usage against the limit. */
    public void updateCharts(List<CycleHelper.UsageSummaryEntry> entries, int slot, String period, long limit, long otherLimit) {
        LogUtils.INSTANCE.debug(TAG, "updateCharts slot:" + slot + " period:" + period);
        // Calls that arrive after the fragment is detached, or that carry no cycles, change
        // nothing.
        if (!isAdded() || entries.isEmpty()) {
            return;
        }
        long used = 0;
        // Sums the daily totals of the last entry, which is the current cycle. For days of 100,
        // 250 and 50 bytes, used is 400. Each float is cut to a long before it is added.
        for (DataUsagHistogramView.UsageData day : entries.get(entries.size() - 1).values) {
            used += (long) day.getTotal();
        }
        // The template comes from the slot's subscription id, so it matches the SIM now in that
        // slot.
        NetworkTemplate template = DataUsageUtils.getNetworkTemplate(getSubId(slot));
        chartControl.updateChartData(charts[slot], entries, template, used, limit, otherLimit);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public int getCurrentSlotId() {
        return currentSlotId;
    }

    public int getSimCount() {
        return CommonUtils.INSTANCE.getCardNumber();
    }

    /** The chart page of the slot: 1 this cycle, 0 the last one. */
    public int getSlotUsage(int slot) {
        // Same value as getCurrentPosition. Both read the page index kept by
        // DataUsageSummaryControl.
        return summaryControl.getPosition(slot);
    }

    public NetworkPolicyEditor getNetPolicyHelper() {
        return policyEditor;
    }

    public DataUsageRankingView getDataPresenter() {
        return dataPresenter;
    }

    @Override
    public int getSubId(int slotId) {
        return CommonUtils.getSubId(slotId);
    }

    @Override
    public int getCurrentPosition(int slotId) {
        return summaryControl.getPosition(slotId);
    }

    @Override
    public void onCycleChanged(int position, Long startTime, Long endTime, int slotId) {
        // Only the page and slot are forwarded. The start and end times are not used here.
        summaryControl.onPageSelected(position, slotId);
    }
}
