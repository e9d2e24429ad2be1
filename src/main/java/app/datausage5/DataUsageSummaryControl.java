/*
 * Loads per-SIM data-usage summaries for slots 0 and 1 and hands them to a summary fragment. An
 * entry call resolves the slot's subscription to a network template and cycle info, then starts
 * two pipelines. In the first, list loaders send their results to the fragment's ranking view, and
 * each slot's today list is chained after its main list. In the second, two background chart loads
 * meet in updateChartListComplete before updateCharts runs on the main thread. Per-slot state is
 * chosen by slot id, and any id other than 0 means slot 1. Page selection goes through a Handler
 * message that refreshes the ranking animation.
 */
package app.datausage5;

import cycle.CycleHelper;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;

import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Handler;
import android.os.Message;

import com.android.settings.datausage.DataUsageInfoController;
import com.android.settings.datausage.DataUsageUtils;
import com.android.settingslib.utils.ThreadUtils;
import com.android.settings.widget.UsageChangeListener;
import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.view.summary.DataUsageSummaryFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.datausage3.DataUsageListController;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.datausage4.DataUsageRankingView;
import app.styles.NetworkPolicyEditor;

public class DataUsageSummaryControl
{
    /**
     * Holder whose only shown role is to nest ControlHandler; the marker argument is passed as
     * null.
     */
    public static final Companion Companion = new Companion(null);
    private final DataUsageSummaryFragment fragment;
    private final Context context;
    /**
     * Built on the first getInfoController() call through InfoControllerFactory, then reused.
     */
    private final kotlin.Lazy infoController;
    /**
     * Built on the first getPolicyManager() call through PolicyManagerFactory in the constructor,
     * then reused.
     */
    private final kotlin.Lazy policyManager;
    private final Companion.ControlHandler handler;
    /**
     * Main list loader per slot. Its listener sends each list to the ranking view as non-today
     * data and, if the slot's pending flag is set, chains the matching today loader.
     */
    private DataUsageListController slot0Loader;
    private DataUsageListController slot1Loader;
    /**
     * Today loaders per slot. They are started only by the main loader listener through
     * updateLastListData, and they report their lists to the ranking view with the today flag set
     * to true.
     */
    private DataUsageListController slot0TodayLoader;
    private DataUsageListController slot1TodayLoader;
    /**
     * Source of cycle info, usage entries and policies, shared by the background chart tasks of
     * both slots.
     */
    private CycleHelper usageRepository;
    
    /**
     * Last policy cycle day that updateTodaySimState saw for slot 0. The value -1 means none yet
     * and forces a full reload; updateSimState never sets it.
     */
    private int slot0CycleDay;
    /**
     * Page index last reported by onPageSelected for slot 0, starting at 1 and returned by
     * getPosition.
     */
    private int slot0Position;
    /**
     * Reused for every load of slot 0: the chart tasks write its entries and
     * updateChartListComplete reads them back.
     */
    private SummaryControlData slot0Data;
    /**
     * Set by requestUsageLoad and cleared by slot0Loader's listener, which then starts the today
     * load, so a today list follows only a main list that requestUsageLoad asked for.
     */
    private boolean slot0Pending;
    private int slot1CycleDay;
    private int slot1Position;
    private SummaryControlData slot1Data;
    private boolean slot1Pending;
    
    public static final class Companion {
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        private Companion() {
        }
        
        /**
         * Passes what == 1 messages to handlePageSelectMessage. The control is held weakly, so a
         * queued message does not keep it alive, and a message that arrives after it is collected
         * is dropped. The no-argument Handler constructor binds to the looper of the constructing
         * thread, so the control must be built on a thread that has one.
         */
        private static final class ControlHandler extends Handler {
            private final WeakReference controlRef;
            
            public ControlHandler(DataUsageSummaryControl control) {
                super();
                Intrinsics.checkNotNullParameter(control, "control");
                this.controlRef = new WeakReference(control);
            }
            
            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                DataUsageSummaryControl control = (DataUsageSummaryControl)this.controlRef.get();
                if (msg.what == 1 && control != null) {
                    control.handlePageSelectMessage();
                }
            }
        }
    }
    
    /**
     * Per-slot chart data. In the shown code, primary covers the previous cycle (secondStart..secondEnd),
     * secondary the current one (firstStart..firstEnd), and setLimit receives firstStart.
     */
    public static final class SummaryControlData {
        private long limit;
        private CycleHelper.UsageSummaryEntry primary;
        private CycleHelper.UsageSummaryEntry secondary;
        
        public final CycleHelper.UsageSummaryEntry getSecondary() {
            return secondary;
        }
        
        public final CycleHelper.UsageSummaryEntry getPrimary() {
            return primary;
        }
        
        public final void setSecondary(CycleHelper.UsageSummaryEntry entry) {
            secondary = entry;
        }
        
        public final void setLimit(long value) {
            limit = value;
        }
        
        public final void setPrimary(CycleHelper.UsageSummaryEntry entry) {
            primary = entry;
        }
    }
    
    /**
     * Builds all four loaders with the fragment as both of their first two arguments and wires
     * their listeners. Positions start at 1 and cycle days at -1. If the ranking view is null when
     * a list arrives, that list is dropped.
     */
    public DataUsageSummaryControl(DataUsageSummaryFragment mFragment) {
        Intrinsics.checkNotNullParameter(mFragment, "mFragment");
        fragment = mFragment;
        this.slot0Data = new DataUsageSummaryControl.SummaryControlData();
        this.slot1Data = new DataUsageSummaryControl.SummaryControlData();
        context = TrafficMonitorApplication.Companion.getAppContext();
        usageRepository = new CycleHelper();
        infoController = kotlin.LazyKt.lazy(InfoControllerFactory.INSTANCE);
        // Each invoke() call wraps the NetworkPolicyManager system service taken from the application
        // context.
        final class PolicyManagerFactory extends Lambda implements kotlin.jvm.functions.Function0 {
            PolicyManagerFactory() {
                super(0);
            }

            @Override
            public final NetworkPolicyEditor invoke() {
                return new NetworkPolicyEditor(DataUsageSummaryControl.getContext(DataUsageSummaryControl.this).getSystemService(NetworkPolicyManager.class));
            }
        }
        policyManager = kotlin.LazyKt.lazy(new PolicyManagerFactory());
        slot0Loader = new DataUsageListController(mFragment, mFragment, true, true, 0);
        slot1Loader = new DataUsageListController(mFragment, mFragment, true, true, 1);
        slot0TodayLoader = new DataUsageListController(mFragment, mFragment, true, true, 0);
        slot1TodayLoader = new DataUsageListController(mFragment, mFragment, true, true, 1);
        handler = new Companion.ControlHandler(this);
        slot0Position = 1;
        slot1Position = 1;
        slot0CycleDay = -1;
        slot1CycleDay = -1;
        slot0Loader.addListener(new DataUsageListController.ListDataListener() {
            @Override
            public void onListDataReady(final List list) {
                final DataUsageRankingView dataPresenter = DataUsageSummaryControl.getFragment(DataUsageSummaryControl.this).getDataPresenter();
                if (dataPresenter != null) {
                    dataPresenter.updateTempData(list, 0, false);
                }
                // Chains the today load once per request: the flag is cleared before posting, so a
                // later list from this loader with no new requestUsageLoad does not trigger it
                // again.
                if (DataUsageSummaryControl.isSlot0Pending(DataUsageSummaryControl.this)) {
                    DataUsageSummaryControl.setSlot0Pending(DataUsageSummaryControl.this, false);
                    // updateLastListData is posted to the main thread rather than run inside this
                    // callback.
                    ThreadUtils.postOnMainThread(() -> {
                        Intrinsics.checkNotNullParameter(DataUsageSummaryControl.this, "this$0");
                        DataUsageSummaryControl.getSlot0TodayLoader(DataUsageSummaryControl.this).updateLastListData(0);
                    });
                }
            }
        });
        slot1Loader.addListener(new DataUsageListController.ListDataListener() {
            @Override
            public void onListDataReady(final List list) {
                final DataUsageRankingView dataPresenter = DataUsageSummaryControl.getFragment(DataUsageSummaryControl.this).getDataPresenter();
                if (dataPresenter != null) {
                    dataPresenter.updateTempData(list, 1, false);
                }
                if (DataUsageSummaryControl.isSlot1Pending(DataUsageSummaryControl.this)) {
                    DataUsageSummaryControl.setSlot1Pending(DataUsageSummaryControl.this, false);
                    ThreadUtils.postOnMainThread(() -> {
                        Intrinsics.checkNotNullParameter(DataUsageSummaryControl.this, "this$0");
                        DataUsageSummaryControl.getSlot1TodayLoader(DataUsageSummaryControl.this).updateLastListData(1);
                    });
                }
            }
        });
        slot0TodayLoader.addListener(new DataUsageListController.ListDataListener() {
            @Override
            public void onListDataReady(final List list) {
                final DataUsageRankingView dataPresenter = DataUsageSummaryControl.getFragment(DataUsageSummaryControl.this).getDataPresenter();
                if (dataPresenter != null) {
                    dataPresenter.updateTempData(list, 0, true);
                }
            }
        });
        slot1TodayLoader.addListener(new DataUsageListController.ListDataListener() {
            @Override
            public void onListDataReady(final List list) {
                final DataUsageRankingView dataPresenter = DataUsageSummaryControl.getFragment(DataUsageSummaryControl.this).getDataPresenter();
                if (dataPresenter != null) {
                    dataPresenter.updateTempData(list, 1, true);
                }
            }
        });
    }
    
    /**
     * Points both loaders of the slot at the template and marks the slot pending, then posts only
     * the main loader's updateListData to the main thread. The today loader runs later, from the
     * main listener. The flag is set before the post so the listener fired by that load finds it
     * set.
     */
    private final void requestUsageLoad(final NetworkTemplate networkTemplate, final int slotId) {
        DataUsageListController mainLoader;
        if (slotId == 0) {
            mainLoader = slot0Loader;
        }
        else {
            mainLoader = slot1Loader;
        }
        mainLoader.updateTemplate(networkTemplate);
        DataUsageListController todayLoader;
        if (slotId == 0) {
            this.slot0Pending = true;
            todayLoader = this.slot0TodayLoader;
        }
        else {
            this.slot1Pending = true;
            todayLoader = this.slot1TodayLoader;
        }
        todayLoader.updateTemplate(networkTemplate);
        final DataUsageListController listDataObtain = mainLoader;
        ThreadUtils.postOnMainThread(() -> {
            Intrinsics.checkNotNullParameter(listDataObtain, "$listDataObtain");
            listDataObtain.updateListData(slotId);
        });
    }
    
    /**
     * Full load for a slot, called on a background thread from onSlotCreated. A subscription id of
     * 0 or below, or missing cycle info, ends the call before updateCharts or setLoading(false) is
     * reached. Otherwise it stores the limit value, then starts the list loads and the chart
     * loads.
     */
    private final void updateSimState(final DataUsageSummaryFragment dataUsageSummaryFragment, final int n, final UsageChangeListener usageChangeListener) {
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "updateSimState slotId:" + n);
        final int subId = CommonUtils.getSubId(n);
        if (subId <= 0) {
            return;
        }
        final NetworkTemplate networkTemplate = DataUsageUtils.getNetworkTemplate(subId);
        // Kotlin's checkNotNull throws NullPointerException if no template comes back for a
        // positive subscription id.
        Intrinsics.checkNotNull(networkTemplate);
        final CycleHelper.CycleTemplateData dataUsageInfo = this.queryDataUsageInfo(networkTemplate);
        if (dataUsageInfo == null) {
            return;
        }
        SummaryControlData slotData;
        if (n == 0) {
            slotData = this.slot0Data;
        }
        else {
            slotData = this.slot1Data;
        }
        slotData.setLimit(dataUsageInfo.firstStart);
        this.requestUsageLoad(networkTemplate, n);
        this.updateUsageChart(dataUsageInfo, networkTemplate, dataUsageSummaryFragment, n, usageChangeListener);
    }
    
    /**
     * If the policy cycle day equals the one stored for the slot, this only refreshes the existing
     * chart entries and leaves the list loaders alone. Otherwise it does the same full load as
     * updateSimState and stores the new day. Example: stored 15 and policy 15 gives a refresh;
     * stored -1, as on the first call, or stored 1 against policy 15 gives a full load. Runs on
     * the caller's thread.
     */
    private final void updateTodaySimState(final DataUsageSummaryFragment dataUsageSummaryFragment, final int n, final UsageChangeListener usageChangeListener) {
        final LogUtils instance = LogUtils.INSTANCE;
        instance.debug("datausage_DataUsageSummaryControl", "updateTodaySimState slotId:" + n);
        int lastCycleDay = 0;
        final int subId = CommonUtils.getSubId(n);
        if (subId <= 0) {
            return;
        }
        final NetworkTemplate networkTemplate = DataUsageUtils.getNetworkTemplate(subId);
        Intrinsics.checkNotNull(networkTemplate);
        final CycleHelper.CycleTemplateData dataUsageInfo = this.queryDataUsageInfo(networkTemplate);
        if (dataUsageInfo == null) {
            return;
        }
        SummaryControlData slotData;
        if (n == 0) {
            lastCycleDay = this.slot0CycleDay;
            slotData = this.slot0Data;
        }
        else {
            lastCycleDay = this.slot1CycleDay;
            slotData = this.slot1Data;
        }
        // Read from the policy editor, whose data was re-read inside queryDataUsageInfo just
        // before.
        final int cycleDay = this.getPolicyManager().getPolicyCycleDay(networkTemplate);
        instance.debug("datausage_DataUsageSummaryControl", "updateTodaySimState: currentCycleDay = " + lastCycleDay + ", day = " + cycleDay);
        if (lastCycleDay != -1 && lastCycleDay == cycleDay) {
            slotData.setLimit(dataUsageInfo.firstStart);
            this.updateTodayUsageChart(dataUsageInfo, networkTemplate, dataUsageSummaryFragment, n, usageChangeListener);
        }
        else {
            this.requestUsageLoad(networkTemplate, n);
            this.updateUsageChart(dataUsageInfo, networkTemplate, dataUsageSummaryFragment, n, usageChangeListener);
            slotData.setLimit(dataUsageInfo.firstStart);
            if (n == 0) {
                // Stored only on this branch, so the next call with the same day takes the refresh
                // path.
                this.slot0CycleDay = cycleDay;
            }
            else {
                this.slot1CycleDay = cycleDay;
            }
        }
    }
    
    /**
     * Refreshes the slot's primary and secondary entries on two background tasks, passing the
     * entries from the last full load, which are null if none has run yet. The completion mask is
     * new for each call, so only the two tasks of this call combine their bits.
     */
    private final void updateTodayUsageChart(final CycleHelper.CycleTemplateData cycleTemplateData, final NetworkTemplate networkTemplate, final DataUsageSummaryFragment dataUsageSummaryFragment, final int n, final UsageChangeListener usageChangeListener) {
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "updateTodayUsageChart slotId:" + n);
        final Ref.IntRef completionMask = new Ref.IntRef();
        SummaryControlData slotData;
        if (n == 0) {
            slotData = this.slot0Data;
        }
        else {
            slotData = this.slot1Data;
        }
        final SummaryControlData summaryControlData = slotData;
        ThreadUtils.postOnBackgroundThread(() -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(networkTemplate, "$networkTemplate");
            Intrinsics.checkNotNullParameter(summaryControlData, "$summaryControlData");
            Intrinsics.checkNotNullParameter(completionMask, "$isComplete");
            Intrinsics.checkNotNullParameter(cycleTemplateData, "$info");
            Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "$summaryFragment");
            // The existing primary entry is passed in; the holder's reference is not replaced on
            // this path.
            this.usageRepository.refreshUsageEntry(networkTemplate, n, summaryControlData.getPrimary());
            // The lock makes the OR and the check one step, so whichever task finishes second sees
            // 0x1 | 0x10 = 17, and only that task builds the charts.
            synchronized (completionMask) {
                this.updateChartListComplete(completionMask.element |= 0x1, networkTemplate, cycleTemplateData, dataUsageSummaryFragment, n, usageChangeListener);
            }
        });
        ThreadUtils.postOnBackgroundThread(() -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(networkTemplate, "$networkTemplate");
            Intrinsics.checkNotNullParameter(summaryControlData, "$summaryControlData");
            Intrinsics.checkNotNullParameter(completionMask, "$isComplete");
            Intrinsics.checkNotNullParameter(cycleTemplateData, "$info");
            Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "$summaryFragment");
            this.usageRepository.refreshUsageEntry(networkTemplate, n, summaryControlData.getSecondary());
            synchronized (completionMask) {
                this.updateChartListComplete(completionMask.element |= 0x10, networkTemplate, cycleTemplateData, dataUsageSummaryFragment, n, usageChangeListener);
            }
        });
    }
    
    /**
     * Full chart load. Two background tasks each replace one entry of the slot's shared holder
     * with a fresh load, then report their bit. Overlapping calls for one slot each wait for their
     * own pair of tasks, but all of them write into the same holder.
     */
    private final void updateUsageChart(final CycleHelper.CycleTemplateData cycleTemplateData, final NetworkTemplate networkTemplate, final DataUsageSummaryFragment dataUsageSummaryFragment, final int n, final UsageChangeListener usageChangeListener) {
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "updateUsageChart slotId:" + n);
        final Ref.IntRef completionMask = new Ref.IntRef();
        SummaryControlData slotData;
        if (n == 0) {
            slotData = this.slot0Data;
        }
        else {
            slotData = this.slot1Data;
        }
        final SummaryControlData summaryControlData = slotData;
        ThreadUtils.postOnBackgroundThread(() -> {
            Intrinsics.checkNotNullParameter(summaryControlData, "$summaryControlData");
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(networkTemplate, "$networkTemplate");
            Intrinsics.checkNotNullParameter(cycleTemplateData, "$info");
            Intrinsics.checkNotNullParameter(completionMask, "$isComplete");
            Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "$summaryFragment");
            // The primary entry spans the previous cycle, secondStart..secondEnd.
            summaryControlData.setPrimary(this.usageRepository.loadUsageEntry(networkTemplate, cycleTemplateData.secondStart, cycleTemplateData.secondEnd, n));
            synchronized (completionMask) {
                this.updateChartListComplete(completionMask.element |= 0x1, networkTemplate, cycleTemplateData, dataUsageSummaryFragment, n, usageChangeListener);
            }
        });
        ThreadUtils.postOnBackgroundThread(() -> {
            Intrinsics.checkNotNullParameter(summaryControlData, "$summaryControlData");
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(networkTemplate, "$networkTemplate");
            Intrinsics.checkNotNullParameter(cycleTemplateData, "$info");
            Intrinsics.checkNotNullParameter(completionMask, "$isComplete");
            Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "$summaryFragment");
            // The secondary entry spans the current billing cycle, firstStart..firstEnd.
            summaryControlData.setSecondary(this.usageRepository.loadUsageEntry(networkTemplate, cycleTemplateData.firstStart, cycleTemplateData.firstEnd, n));
            synchronized (completionMask) {
                this.updateChartListComplete(completionMask.element |= 0x10, networkTemplate, cycleTemplateData, dataUsageSummaryFragment, n, usageChangeListener);
            }
        });
    }
    
    /**
     * These static accessors let the listener classes and PolicyManagerFactory reach a control's
     * private state.
     */
    public static final Context getContext(DataUsageSummaryControl control) {
        return control.context;
    }
    
    public static final DataUsageSummaryFragment getFragment(DataUsageSummaryControl control) {
        return control.fragment;
    }
    
    public static final boolean isSlot0Pending(DataUsageSummaryControl control) {
        return control.slot0Pending;
    }
    
    public static final boolean isSlot1Pending(DataUsageSummaryControl control) {
        return control.slot1Pending;
    }
    
    public static final DataUsageListController getSlot0TodayLoader(DataUsageSummaryControl control) {
        return control.slot0TodayLoader;
    }
    
    public static final DataUsageListController getSlot1TodayLoader(DataUsageSummaryControl control) {
        return control.slot1TodayLoader;
    }
    
    public static final void setSlot0Pending(DataUsageSummaryControl control, boolean pending) {
        control.slot0Pending = pending;
    }
    
    public static final void setSlot1Pending(DataUsageSummaryControl control, boolean pending) {
        control.slot1Pending = pending;
    }
    
    /**
     * Returns the repository's cycle info for the template, or null if there is none. Before
     * returning, the info controller adjusts the info's limit data from the template's policy and
     * the policy editor re-reads. An exception in either step is only logged, and the info is
     * still returned.
     */
    private final CycleHelper.CycleTemplateData queryDataUsageInfo(final NetworkTemplate networkTemplate) {
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "getDataUsageInfo");
        final CycleHelper.CycleTemplateData info = this.usageRepository.getDataUsageInfo(networkTemplate);
        if (info == null) {
            return null;
        }
        try {
            this.getInfoController().updateDataLimit(info, this.getPolicyManager().getPolicy(networkTemplate));
            this.getPolicyManager().read();
        }
        catch (Exception ex) {
            LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "Exception " + ex);
        }
        return info;
    }
    
    /**
     * A missing policy, or a limit of zero or below, gives 0. Example: a limitBytes of -1 returns
     * 0, while 5000000000 is returned unchanged.
     */
    private final long queryLimitBytes(final NetworkTemplate networkTemplate) {
        final NetworkPolicy policy = this.usageRepository.getPolicy(networkTemplate);
        long limitBytes = 0L;
        if (policy != null) {
            final long policyLimit = policy.limitBytes;
            if (policyLimit > 0L) {
                limitBytes = policyLimit;
            }
        }
        return limitBytes;
    }
    
    private final DataUsageInfoController getInfoController() {
        return (DataUsageInfoController)this.infoController.getValue();
    }
    
    private final NetworkPolicyEditor getPolicyManager() {
        return (NetworkPolicyEditor)this.policyManager.getValue();
    }
    
    // Both loads set their bit (0x1 and 0x10); the charts are shown once the mask reaches 17.
    private final void updateChartListComplete(final int completeMask, final NetworkTemplate networkTemplate, final CycleHelper.CycleTemplateData info, final DataUsageSummaryFragment dataUsageSummaryFragment, final int slotId, final UsageChangeListener usageChangeListener) {
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "updateCharListComplete isComplete:" + completeMask);
        // A mask of 1 or 16 means only one load has finished; the task that finishes later passes
        // 17.
        if (completeMask != 17) {
            return;
        }
        // The list holds primary then secondary with nulls skipped, so it has zero to two entries.
        final ArrayList<CycleHelper.UsageSummaryEntry> list = new ArrayList<CycleHelper.UsageSummaryEntry>();
        SummaryControlData summaryControlData;
        if (slotId == 0) {
            summaryControlData = this.slot0Data;
        }
        else {
            summaryControlData = this.slot1Data;
        }
        final CycleHelper.UsageSummaryEntry primary = summaryControlData.getPrimary();
        if (primary != null) {
            list.add(primary);
        }
        final CycleHelper.UsageSummaryEntry secondary = summaryControlData.getSecondary();
        if (secondary != null) {
            list.add(secondary);
        }
        // Runs on the background task that completed the mask, so these policy lookups stay off
        // the main thread.
        final long queryLimitBytes = this.queryLimitBytes(networkTemplate);
        final Ref.LongRef longRef = new Ref.LongRef();
        longRef.element = -1L;
        // With two cached cards, the other slot's limit is also passed: slot 1 reads slot 0's, and
        // any other id reads slot 1's. Otherwise -1 is passed.
        if (CommonUtils.INSTANCE.getCachedCardNumber() == 2) {
            NetworkTemplate networkTemplate2;
            if (slotId == 1) {
                networkTemplate2 = DataUsageUtils.getNetworkTemplate(CommonUtils.getSubId(0));
                Intrinsics.checkNotNull(networkTemplate2);
            }
            else {
                networkTemplate2 = DataUsageUtils.getNetworkTemplate(CommonUtils.getSubId(1));
                Intrinsics.checkNotNull(networkTemplate2);
            }
            longRef.element = this.queryLimitBytes(networkTemplate2);
        }
        ThreadUtils.postOnMainThread(() -> {
            Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "$summaryFragment");
            Intrinsics.checkNotNullParameter(list, "$chartList");
            Intrinsics.checkNotNullParameter(info, "$info");
            Intrinsics.checkNotNullParameter(longRef, "$otherLimitValue");
            dataUsageSummaryFragment.updateCharts(list, slotId, info.period, queryLimitBytes, longRef.element);
            // The charts are always updated, but setLoading(false) runs only when getCardNumber is
            // not 2, no slot is current (-1), or the current slot is this one. Example: two cards,
            // current slot 0 and a result for slot 1 skips it.
            if (CommonUtils.INSTANCE.getCardNumber() == 2 && dataUsageSummaryFragment.getCurrentSlotId() != -1 && slotId != dataUsageSummaryFragment.getCurrentSlotId()) {
                return;
            }
            LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "onCreate end");
            if (usageChangeListener != null) {
                usageChangeListener.setLoading(false);
            }
        });
    }
    
    /**
     * Starts the fragment's loading state on the calling thread and moves the full load to a
     * background thread. The fragment must be a DataUsageSummaryFragment, or the cast throws
     * ClassCastException.
     */
    public final void onSlotCreated(final androidx.fragment.app.Fragment fragment, final int n, final UsageChangeListener usageChangeListener) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        final DataUsageSummaryFragment dataUsageSummaryFragment = (DataUsageSummaryFragment)fragment;
        dataUsageSummaryFragment.startLoading(n);
        ThreadUtils.postOnBackgroundThread(() -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "$summaryFragment");
            this.updateSimState(dataUsageSummaryFragment, n, usageChangeListener);
        });
    }
    
    /**
     * Uses the same cast, but updateTodaySimState runs on the calling thread, including the
     * repository and policy queries; only the chart loads go to background tasks.
     */
    public final void onTodaySlotUpdated(final androidx.fragment.app.Fragment fragment, final int n, final UsageChangeListener usageChangeListener) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        final DataUsageSummaryFragment dataUsageSummaryFragment = (DataUsageSummaryFragment)fragment;
        dataUsageSummaryFragment.startLoading(n);
        this.updateTodaySimState(dataUsageSummaryFragment, n, usageChangeListener);
    }
    
    /**
     * Any slot id other than 0 reads slot 1's position. The value stays 1 until onPageSelected
     * stores another.
     */
    public final int getPosition(final int n) {
        int position;
        if (n == 0) {
            position = this.slot0Position;
        }
        else {
            position = this.slot1Position;
        }
        return position;
    }
    
    public final void refreshFragment(final DataUsageSummaryFragment dataUsageSummaryFragment) {
        Intrinsics.checkNotNullParameter(dataUsageSummaryFragment, "fragment");
        dataUsageSummaryFragment.refresh();
    }
    
    /**
     * Releases the main and today loaders of both slots; the fields keep the same instances
     * afterwards.
     */
    public final void refreshAllLoaders() {
        slot0Loader.release();
        slot1Loader.release();
        slot0TodayLoader.release();
        slot1TodayLoader.release();
    }
    
    /**
     * Merges rapid page changes: any unhandled what == 1 message is removed before a new one is
     * queued with zero delay, so a burst of calls made before the looper gets to them gives one
     * handlePageSelectMessage. The slot's position is stored first.
     */
    public final void onPageSelected(final int position, final int n) {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "onPageSelected position:" + position + " slotId:" + n);
        if (n == 0) {
            slot0Position = position;
        }
        else {
            slot1Position = position;
        }
        final Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 0L);
    }
    
    /**
     * Runs on the handler's looper and does nothing if the fragment has no ranking view at that
     * time.
     */
    public final void handlePageSelectMessage() {
        LogUtils.INSTANCE.debug("datausage_DataUsageSummaryControl", "pageSelectHandler");
        final DataUsageRankingView dataPresenter = fragment.getDataPresenter();
        if (dataPresenter != null) {
            dataPresenter.refreshRankingAnimation();
        }
    }
}
