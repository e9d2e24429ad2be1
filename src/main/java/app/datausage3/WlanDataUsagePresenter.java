/*
 * Coordinates a data-usage screen for one NetworkTemplate. It totals the current month's usage,
 * then loads a last-month summary and a current-month summary on two background threads. The loads
 * OR their own bit into a shared flag holder, and whichever finishes second builds the chart list
 * and posts it to the header control on the main thread, where the fragment's loading state is
 * also hidden. List rows come from a DataUsageListController built in the constructor; this
 * presenter listens to it and forwards each non-null list to the fragment until release
 * unregisters it.
 */
package app.datausage3;

import cycle.CycleHelper;

import app.datausage.ChartUtils;
import app.datausage.LogUtils;

import android.net.NetworkTemplate;

import com.android.settingslib.utils.ThreadUtils;
import com.oplus.trafficmonitor.view.datausagelist.WlanDataUsageFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter for the WLAN data usage screen.
 *
 * Loads the header totals and the two cycle charts on background threads, hands them to the header control on the
 * main thread, and drives the usage list controller.
 */
public final class WlanDataUsagePresenter implements DataUsageListController.ListDataListener {
    /**
     * Holds no members; the public constructor ignores its marker argument and delegates to the
     * private one.
     */
    public static final class Companion {

        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    private final WlanDataUsageFragment fragment;

    /**
     * May be null; every use below checks it first, so a missing header control skips header
     * updates but not hideLoading.
     */
    private BaseHeaderControl callback;

    private CycleHelper usageRepo;

    private NetworkTemplate template;

    private DataUsageListController listController;

    /**
     * Gates updateTodayHeadData: while false that method restarts the header and refreshes the
     * chart; once true it only recomputes headTotal.
     */
    private boolean headReady;

    /**
     * Written on the thread that calls the update methods and read later on the main thread when
     * the charts are pushed.
     */
    private long headTotal;

    /**
     * Last month's summary; volatile because a background load writes it and the thread that
     * completes the pair reads it.
     */
    private volatile CycleHelper.UsageSummaryEntry firstChart;

    /**
     * Current month's summary; refreshTodayChart also hands it to refreshUsageSummary.
     */
    private volatile CycleHelper.UsageSummaryEntry secondChart;

    public WlanDataUsagePresenter(WlanDataUsageFragment fragment, BaseHeaderControl callback, NetworkTemplate template) {
        Intrinsics.checkNotNullParameter(fragment, "mFragment");
        Intrinsics.checkNotNullParameter(template, "mTemplate");
        this.fragment = fragment;
        this.callback = callback;
        this.template = template;
        this.usageRepo = new CycleHelper();
        this.listController = new DataUsageListController(fragment, this.callback, true, false, 2);
        this.listController.updateTemplate(this.template);
        // Registered after the template is set; release removes it, so later results stop reaching
        // the fragment.
        this.listController.addListener(this);
    }

    @Override
    public void onListDataReady(List listData) {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageControl", "completeObtain listData:" + listData);
        // A null list is dropped, and the fragment keeps its current data.
        if(listData != null) {
            fragment.submitData(listData);
        }
    }

    /**
     * Leaves callback set; it only calls attachChart on the header control, and only when one
     * exists.
     */
    public final void clearCallback() {
        BaseHeaderControl baseHeaderControl = this.callback;
        if(baseHeaderControl != null) {
            baseHeaderControl.attachChart();
        }
    }

    // The fragment calls this from onDestroy.
    public final void release() {
        listController.release();
        listController.removeListener(this);
    }

    // The charts are pushed once both loads have reported: bit 0x1 for the first, bit 0x10 for the second (17 = both).
    private void onUpdateStatus(int isComplete) {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageControl", "updateCharListComplete isComplete:" + isComplete);
        // Only the combined value 17 pushes anything. For example, if the current-month load ends
        // first it reports 16 and only logs; the other load then reports 16|1 = 17.
        if(isComplete == 17) {
            // Null summaries are skipped, so the list holds zero to two entries, with last month
            // always ahead of the current month.
            List chartList = new ArrayList<>();
            CycleHelper.UsageSummaryEntry firstEntry = this.firstChart;
            if(firstEntry != null) {
                chartList.add(firstEntry);
            }
            CycleHelper.UsageSummaryEntry secondEntry = this.secondChart;
            if(secondEntry != null) {
                chartList.add(secondEntry);
            }
            // The header control and the fragment are touched only on the main thread.
            ThreadUtils.postOnMainThread(() -> pushChartData(this, chartList));
        }
    }

    private static final void pushChartData(WlanDataUsagePresenter presenter, List chartList) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(chartList, "$chartList");
        BaseHeaderControl baseHeaderControl = presenter.callback;
        if(baseHeaderControl != null) {
            baseHeaderControl.updateChart(chartList, presenter.template, presenter.headTotal);
        }
        // Runs whether or not a header control exists.
        presenter.fragment.hideLoading();
    }

    public final void updateTimeRange(Long startTime, Long endTime) {
        // Null bounds are passed through unchanged; refreshList then reloads the list.
        this.listController.updateCycleData(startTime, endTime);
        this.refreshList();
    }

    public final void updateHeadData() {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageControl", "updateHeadData");
        // Runs synchronously on the caller's thread, before any background work starts.
        this.headTotal = this.usageRepo.getTotalUsage(this.template, ChartUtils.INSTANCE.getMonthStart(), ChartUtils.INSTANCE.getMonthEnd());
        BaseHeaderControl baseHeaderControl = this.callback;
        if(baseHeaderControl != null) {
            baseHeaderControl.setCycleList(this);
        }
        // A fresh holder per call, starting at 0, so bits set by an earlier refresh cannot
        // complete this one.
        kotlin.jvm.internal.Ref.IntRef completeFlags = new kotlin.jvm.internal.Ref.IntRef();
        BaseHeaderControl baseHeaderControl1 = this.callback;
        if(baseHeaderControl1 != null) {
            baseHeaderControl1.release();
        }
        // The two loads run concurrently and may finish in either order.
        ThreadUtils.postOnBackgroundThread(() -> loadWifiChart(this, completeFlags));
        ThreadUtils.postOnBackgroundThread(() -> loadMobileChart(this, completeFlags));
    }

    private static final void loadWifiChart(WlanDataUsagePresenter presenter, kotlin.jvm.internal.Ref.IntRef completeFlags) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(completeFlags, "$isComplete");
        presenter.firstChart = presenter.usageRepo.getUsageSummary(presenter.template, ChartUtils.INSTANCE.getLastMonthStart(), ChartUtils.INSTANCE.getLastMonthEnd(), 2);
        int status;
        // Locking the shared holder makes the OR and the read one step, so exactly one of the two
        // loads sees 17 and the charts are pushed once.
        synchronized (completeFlags) {
            status = (completeFlags.element |= 0x1);
        }
        presenter.onUpdateStatus(status);
    }

    private static final void loadMobileChart(WlanDataUsagePresenter presenter, kotlin.jvm.internal.Ref.IntRef completeFlags) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(completeFlags, "$isComplete");
        presenter.secondChart = presenter.usageRepo.getUsageSummary(presenter.template, ChartUtils.INSTANCE.getMonthStart(), ChartUtils.INSTANCE.getMonthEnd(), 2);
        int status;
        synchronized (completeFlags) {
            status = (completeFlags.element |= 16);
        }
        presenter.onUpdateStatus(status);
    }

    public final void refreshList() {
        BaseHeaderControl baseHeaderControl = this.callback;
        // When getCurrentPosition(2) returns 1 this calls updateListData; any other result, or no
        // header control, calls updateLastListData. Both use the controller's own slot id.
        if(baseHeaderControl != null && baseHeaderControl.getCurrentPosition(2) == 1) {
            DataUsageListController controller = this.listController;
            controller.updateListData(controller.getSlotId());
            return;
        }
        DataUsageListController controller = this.listController;
        controller.updateLastListData(controller.getSlotId());
    }

    public final void updateTodayHeadData() {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageControl", "updateTodayHeadData");
        this.headTotal = this.usageRepo.getTotalUsage(this.template, ChartUtils.INSTANCE.getMonthStart(), ChartUtils.INSTANCE.getMonthEnd());
        if(!this.headReady) {
            BaseHeaderControl baseHeaderControl = this.callback;
            if(baseHeaderControl != null) {
                baseHeaderControl.release();
            }
            ThreadUtils.postOnBackgroundThread(() -> refreshTodayChart(this));
        }
    }

    private static final void refreshTodayChart(WlanDataUsagePresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.usageRepo.refreshUsageSummary(presenter.template, 2, presenter.secondChart);
        // Reports 17 directly because this path has a single load. The chart list is built from
        // whatever both fields hold at that moment, so firstChart may come from an earlier load or
        // be null.
        presenter.onUpdateStatus(17);
    }
}
