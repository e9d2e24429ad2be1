/*
 * Drives one data-usage list screen for a single network template and subscription. It owns a
 * DataUsageListController that loads list rows and reports back through onListDataReady, and it
 * pushes totals and chart summaries into an optional header view. Mobile templates fill cycle data
 * synchronously and register a SIM-state receiver that closes the fragment when this subscription
 * disappears. Other templates load last-month and current-month summaries on two background
 * threads, and the chart is drawn only after both have finished. release must be called to cancel
 * the queued delayed update, unregister the receiver and detach the listener added in init.
 */
package app.datausage3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkTemplate
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import app.datausage.ChartUtils
import app.datausage.CommonUtils
import app.datausage.LogUtils
import app.datausage.ThreadManager
import com.android.settings.datausage.DataUsageUtils
import com.android.settingslib.utils.ThreadUtils
import com.oplus.trafficmonitor.TrafficMonitorApplication
import com.oplus.trafficmonitor.view.datausagelist.DataUsageListFragment
import cycle.CycleHelper
import java.util.concurrent.atomic.AtomicInteger

/**
 * view may be null; every call made on it is then skipped.
 */
internal class DataUsageListControl(
    private val fragment: DataUsageListFragment,
    private var view: BaseHeaderControl?,
    private var template: NetworkTemplate,
    private var subscriptionId: Int,
) : DataUsageListController.ListDataListener {

    /**
     * Current-month total, set by updateHeadData and updateTodayHeadData and passed to the chart
     * along with the summaries.
     */
    private var mUsageTotal: Long = 0
    /**
     * Both summary fields are written on background threads in updateHeadData and read by
     * whichever thread completes the pair.
     */
    private var mSummaryDataLast: CycleHelper.UsageSummaryEntry? = null
    private var mSummaryDataNormal: CycleHelper.UsageSummaryEntry? = null
    /**
     * The queued empty-state update, kept so that a newer list or release can cancel it.
     */
    private var mRunnable: Runnable? = null
    private var mIsMobile: Boolean = false
    private val mCycleHelper = CycleHelper()
    private val mChartControl: DataUsageListController =
        DataUsageListController(
            fragment,
            view,
            false,
            mIsMobile,
            CommonUtils.getSimSlotIndex(subscriptionId)
        )
    /**
     * Only SIM_STATE_CHANGED is acted on, and the receiver is registered only for mobile
     * templates.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtils.debug(TAG, "onReceive:$action")
            if (ACTION_SIM_STATE_CHANGED == action) {
                handleSimState(intent)
            }
        }
    }

    init {
        if (CommonUtils.isMobileNetworkTemplate(template)) {
            mIsMobile = true
        }
        mChartControl.updateTemplate(template)
        LogUtils.debug(TAG,
            "init mIsMobile:$mIsMobile")
        mChartControl.addListener(this)
        // Registered with a permission, so only senders holding it can deliver; release
        // unregisters under the same mobile check.
        if (mIsMobile) {
            val filter = IntentFilter(ACTION_SIM_STATE_CHANGED)
            fragment.context?.registerReceiver(mReceiver, filter,
                COMPONENT_SAFE_PERMISSION, null)
        }
    }

    private fun handleSimState(
        intent: Intent,
    ) {
        val state = intent.getStringExtra(EXTRA_SIM_STATE)
        val defaultSubId: Int =
            DataUsageUtils.getDefaultSubscriptionId(TrafficMonitorApplication.context())
        LogUtils.debug(TAG,
            "state = $state,defaultSubId = $defaultSubId")
        // Other states are ignored. An absent SIM closes the screen when no subscription is active
        // at all, or when this screen's subscription is not among the active ones.
        if (state == SIM_STATE_ABSENT) {
            val subInfoList = SubscriptionManager.from(TrafficMonitorApplication.context())
                .activeSubscriptionInfoList
            if (subInfoList == null || subInfoList.isEmpty()) {
                fragment.finish()
                return
            }
            if (isSimRemoved(subscriptionId, subInfoList)) {
                fragment.finish()
            }
        }
    }

    /**
     * Does a linear search and returns true when no active subscription carries simId; for
     * example, simId 3 against ids [1, 2] gives true.
     */
    private fun isSimRemoved(simId: Int, subInfoList: List<SubscriptionInfo>): Boolean {
        for (subInfo in subInfoList) {
            if (subInfo.subscriptionId == simId) {
                LogUtils.debug(TAG,
                    "isSimRemoved siminfo.mSimId =$simId")
                return false
            }
        }
        return true
    }

    /**
     * The first task to finish sees 0x1 or 0x10 and returns; the second sees 0x11 and posts the
     * update. The list holds last month first, then the current month, and leaves out either one
     * that is null.
     */
    private fun onChartUpdateComplete(isComplete: Int) {
        LogUtils.debug(TAG,
            "updateCharListComplete isComplete:$isComplete")
        if (isComplete == (CHART_LOAD_COMPLETE or HEADER_LOAD_COMPLETE)) {
            val list: MutableList<CycleHelper.UsageSummaryEntry> = ArrayList()
            mSummaryDataLast?.let { list.add(it) }
            mSummaryDataNormal?.let { list.add(it) }
            // Callers run on background threads, so the view is only touched from the main thread.
            ThreadUtils.postOnMainThread {
                view?.updateChart(list, template, mUsageTotal)
            }
        }
    }

    /**
     * Debounces empty-state handling: each call cancels the queued runnable and queues a new one
     * 500 ms later, so only the latest list decides whether a mobile header detaches or resumes.
     * Nothing is queued when ThreadManager.peekInstance() returns null.
     */
    private fun scheduleEmptyUpdate(list: MutableList<*>?) {
        mRunnable?.let {
            ThreadManager.peekInstance()?.removeCallbacks(it)
        }
        mRunnable = Runnable {
            LogUtils.debug(TAG,
                "updateEmptyVisible")
            fragment.dismissHeader()
            if (mIsMobile) {
                if (list.isNullOrEmpty()) {
                    view?.onDetach()
                } else {
                    view?.onResume()
                }
            }
        }
        ThreadManager.peekInstance()?.let {
            it.postDelayed(mRunnable, 500)
        }
    }

    /**
     * A null list is not submitted, but it still schedules the empty-state update, which treats it
     * the same as an empty list.
     */
    override fun onListDataReady(list: MutableList<CommonUtils.ListData>?) {
        list?.let {
            fragment.submitData(list)
        }
        scheduleEmptyUpdate(list)
    }

    /**
     * Returns 0 without querying if either bound is null.
     */
    fun queryTodayTotal(start: Long?, end: Long?): Long {
        LogUtils.debug(
            TAG,
            "updateTodayHeadData"
        )
        return if (start != null && end != null) {
            mCycleHelper.queryTotal(
                template,
                start, end
            )
        } else {
            0
        }
    }

    fun refresh() {
        view?.attachChart()
    }

    /**
     * Cancels the queued runnable, unregisters the receiver under the same mobile check used when
     * registering, and detaches this listener. Call it only once, because unregistering an already
     * unregistered receiver throws.
     */
    fun release() {
        mRunnable?.let {
            ThreadManager.peekInstance()?.removeCallbacks(it)
        }
        mRunnable = null
        if (mIsMobile) {
            fragment.context?.unregisterReceiver(mReceiver)
        }
        mChartControl.release()
        mChartControl.removeListener(this)
    }

    /**
     * Resumes the header, gives the controller the new bounds, then reloads the list for the
     * currently selected position.
     */
    fun onUsageChanged(start: Long?, end: Long?) {
        view?.onResume()
        mChartControl.updateCycleData(start, end)
        updateListControl()
    }

    fun updateHeadData() {
        LogUtils.debug(TAG,
            "updateHeadData")
        mUsageTotal = mCycleHelper.queryTotal(
            template,
            ChartUtils.getMonthStart(), ChartUtils.getMonthEnd()
        )
        view?.setDataUsageList(this);
        if (mIsMobile) {
            val cycleData = CycleHelper.CycleTemplateData()
            mCycleHelper.fillCycleData(template, cycleData)
            view?.let {
                it.onUsageUpdated(cycleData)
            }
        } else {
            // Shared bitmask: the last-month task ORs in 0x1 and the current-month task ORs in
            // 0x10. updateAndGet makes each update atomic, so whichever task finishes second
            // always sees both bits.
            val set = AtomicInteger(0)
            view?.release()
            ThreadUtils.postOnBackgroundThread(Runnable {
                mSummaryDataLast = mCycleHelper.queryUsageSummary(
                    template, ChartUtils.getLastMonthStart(),
                    ChartUtils.getLastMonthEnd(), 2
                )
                onChartUpdateComplete(set.updateAndGet { it or 1 })
            })
            ThreadUtils.postOnBackgroundThread(Runnable {
                mSummaryDataNormal = mCycleHelper.queryUsageSummary(
                    template, ChartUtils.getMonthStart(),
                    ChartUtils.getMonthEnd(), 2
                )
                onChartUpdateComplete(set.updateAndGet { it or HEADER_LOAD_COMPLETE })
            })
        }
    }

    /**
     * Maps the header's selected position for this SIM slot to a query: 0 loads the last cycle, 1
     * calls updateListData, 2 loads today and 3 loads yesterday. Any other value, including null
     * when view is null, loads nothing.
     */
    fun updateListControl() {
        view?.let {
            it.onResume()
        }
        val currentPosition = view?.getCurrentPosition(CommonUtils.getSimSlotIndex(subscriptionId))
        when (currentPosition) {
            1 -> {
                mChartControl.updateListData(mChartControl.getSlotId())
            }

            2 -> {
                mChartControl.updateTodayListData(mChartControl.getSlotId())
            }

            3 -> {
                mChartControl.updateYesterdayListData(mChartControl.getSlotId())
            }

            0 -> {
                mChartControl.updateLastListData(mChartControl.getSlotId())
            }
        }

        // Only the SIM header variant has usage text to refresh.
        view?.let {
            if (it is SimListHeaderControl) {
                (it as SimListHeaderControl).updateUsageText()
            }
        }
    }

    /**
     * Recomputes the month total. For non-mobile templates, it passes the existing current-month
     * summary to updateUsageSummary on a background thread and reports both load bits at once, so
     * the chart redraws without reloading last month.
     */
    fun updateTodayHeadData() {
        LogUtils.debug(TAG, "updateTodayHeadData")
        mUsageTotal = mCycleHelper.queryTotal(
            template,
            ChartUtils.getMonthStart(), ChartUtils.getMonthEnd()
        )
        if (!mIsMobile) {
            view?.release()
            ThreadUtils.postOnBackgroundThread(Runnable {
                mCycleHelper.updateUsageSummary(
                    template,
                    2, mSummaryDataNormal
                )
                onChartUpdateComplete(HEADER_LOAD_COMPLETE or CHART_LOAD_COMPLETE)
            })
        }
    }

    companion object {
        private const val TAG = "datausage_DataUsageListControl"
        // Bits set as each half of the chart data finishes loading
        private const val CHART_LOAD_COMPLETE = 0x1
        private const val HEADER_LOAD_COMPLETE = 0x10
        private const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"
        private const val COMPONENT_SAFE_PERMISSION = "oplus.permission.OPLUS_COMPONENT_SAFE"
        private const val EXTRA_SIM_STATE = "ss"
        private const val SIM_STATE_ABSENT = "ABSENT"
    }
}
