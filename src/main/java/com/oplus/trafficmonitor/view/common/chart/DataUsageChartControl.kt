/*
 * Shows a data-usage chart screen. Each billing-cycle usage entry becomes one histogram page in a
 * ViewPager, and the header views (title, total, Y-axis labels, date labels, limit label and today
 * guide) follow the selected page. updateChartData is the entry point: it rebuilds the three
 * parallel lists in DataUsageChartData, fills the labels for the selected cycle and then wires the
 * pager. initChartView binds the views from a root layout and restores cached texts. Swiping to a
 * page notifies the DataUsageCallback, fades the header out, rewrites it for that cycle and fades
 * it back in. cancelAnimations stops the animators and removes the per-chart layout listeners.
 */
package com.oplus.trafficmonitor.view.common.chart

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.NetworkTemplate
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import app.datausage.AnimUtils
import app.datausage.ChartUtils
import app.datausage.ChartUtils.DataUsageChartData
import app.datausage.CommonUtils
import app.datausage.LogUtils
import app.datausage.SysFeatureUtils

import cycle.CycleHelper
import stats.EventLogger

import com.android.settings.datausage.DataUsageUtils
import com.coui.appcompat.contextutil.COUIContextUtil
import com.oplus.trafficmonitor.R as AppResources
import com.oplus.trafficmonitor.view.summary.preference.NearButton

import callback.DataUsageCallback

import theme.ColorAttrs

import java.util.Date

import kotlin.math.abs

/**
 * Controller for DataUsageChart, handles all chart-related business logic and operations
 */
class DataUsageChartControl(private val context: Context) {
    /**
     * Receives onCycleChanged when the user swipes to another cycle. While it is null, a page
     * change still updates the labels but reports nothing.
     */
    private var listener: DataUsageCallback? = null
    /**
     * The show and hide animators of the detail panel. Each one is cancelled before the other
     * starts, so a running fade cannot undo the newer one.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    /**
     * pageAnimator fades the header out on a page change, and updateAnimator fades it back in from
     * pageAnimator's end callback. Both are cancelled when another page is selected, so fast
     * swipes do not stack fades.
     */
    private var pageAnimator: AnimatorSet? = null
    private var updateAnimator: AnimatorSet? = null

    /**
     * Both views come from the most recent initChartView call and are shared by every chart data
     * passed to this controller. Layout listeners are registered on anchorView's tree observer.
     */
    private var rootView: View? = null
    private var anchorView: View? = null
    /**
     * Holds at most one global-layout listener per chart data object. setupViewPager replaces the
     * entry, and cancelAnimations removes and clears all entries.
     */
    private val layoutListeners = HashMap<DataUsageChartData, ViewTreeObserver.OnGlobalLayoutListener>()

    /**
     * Lazy, so the interpolator is only fetched when the first pager is set up.
     */
    private val interpolator by lazy {
        AnimUtils.INSTANCE.getInterpolator()
    }

    private var usageHelper: CycleHelper? = null

    init {
        LogUtils.debug(TAG, "init")
        // Provides cycle totals and title formatting to updateChartTitle. If it were null there,
        // the total would fall back to 0.
        usageHelper = CycleHelper()
    }

    /**
     * Setup ViewPager with chart data and configure layout
     */
    private fun setupViewPager(chartData: DataUsageChartData) {
        LogUtils.debug(TAG, "updateDataUsageViewPager")
        val chartList = chartData.chartViews
        val valuesList = chartData.chartValues
        val scaledList = chartData.scaledSizes
        // With no pages, nothing is wired, not even a new layout listener.
        if (chartList.size == 0) return
        // Removes the listener from an earlier setup of the same chart data, so repeated refreshes
        // do not pile up listeners on the tree observer.
        layoutListeners.remove(chartData)?.let { anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        // Runs on every layout pass. The content width is the anchor's measured width minus the
        // horizontal margin on both sides: for example, 1080 px with a 24 px margin gives 1032.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            anchorView?.let { container ->
                val margins = container.resources.getDimensionPixelSize(AppResources.dimen.DATA_USAGE_CHART_HORIZONTAL_MARGIN) * 2
                chartData.mainContentWidth = container.measuredWidth - margins
                LogUtils.debug(TAG, "updateDataUsageViewPager chartData.mMainContentWith:${chartData.mainContentWidth}")
                chartData.viewPager?.let { pager ->
                    updatePagerMargin(pager, chartData.mainContentWidth)
                }
            }
        }
        layoutListeners[chartData] = layoutListener
        anchorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        // If chart_pager was not found or was not a ViewPager, the pager setup below is skipped,
        // but the layout listener above stays registered.
        chartData.viewPager?.let { pager ->
            LogUtils.debug(TAG, "updateDataUsageViewPager chartList.size:${chartList.size}")
            // Keeps two pages on each side of the current one alive, so nearby histograms are not
            // re-inflated while swiping.
            pager.offscreenPageLimit = 2
            pager.pageMargin = ChartUtils.dpToPx(pager.context, 2f)
            pager.adapter = DataUsagePagerAdapter(chartList)
            // -1 means nothing is selected yet. In that case the last page, which updateChartTitle
            // treats as the current cycle, is shown and stored. The listener below then compares
            // later positions against it.
            if (chartData.selectedIndex != -1) {
                pager.currentItem = chartData.selectedIndex
            } else {
                pager.currentItem = chartList.size - 1
                chartData.selectedIndex = pager.currentItem
            }
            updatePagerMargin(pager, chartData.mainContentWidth)
            pager.adapter?.notifyDataSetChanged()
            pager.setPageTransformer(true, DataUsagePagerAdapter.FadePageTransformer(interpolator))
            // Clears listeners from earlier setups. Without this, each refresh would add another
            // listener and onCycleChanged would fire once per setup.
            pager.clearOnPageChangeListeners()
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    LogUtils.debug(TAG, "onPageSelected position:$position")
                    // Repeat selections of the stored page are ignored, so neither the callback
                    // nor the fade runs.
                    if (chartData.selectedIndex != position) {
                        chartData.selectedIndex = position
                        listener?.onCycleChanged(position, valuesList[position].startTime, valuesList[position].endTime, chartData.simSlotIndex)
                        pageAnimator?.cancel()
                        updateAnimator?.cancel()
                        // The header texts are swapped inside the hide callback, while the views
                        // are faded out, and only then faded back in. This way the old and new
                        // values are never shown mid-animation.
                        pageAnimator = AnimUtils.INSTANCE.hideViews(arrayOf(
                            chartData.titleView, chartData.totalUsageView,
                            chartData.startDateView, chartData.middleDateView, chartData.endDateView,
                            chartData.midYView, chartData.topYView, chartData.clickView, chartData.guideView, chartData.ruleView
                        )) {
                            updateChartTitle(position, chartData, chartList.size, valuesList[position])
                            updateDateRangeText(valuesList[position], chartData)
                            updateYAxisText(scaledList[position], chartData)
                            // Whole days from the cycle start to today's start, plus 2. For
                            // example, a start 5 days before today gives 5 + 2 = 7. Integer
                            // division truncates partial days, and a start after today gives a
                            // smaller or negative value.
                            val days = ((ChartUtils.getTodayStart() - valuesList[position].startTime) / 24 / 60 / 60 / 1000).toInt() + 2
                            updateXLabelVisibility(chartData, days, position)
                            updateAnimator = AnimUtils.INSTANCE.showViews(
                                chartData.titleView, chartData.totalUsageView,
                                chartData.startDateView, chartData.middleDateView, chartData.endDateView,
                                chartData.midYView, chartData.topYView, chartData.clickView, chartData.guideView, chartData.ruleView
                            )
                        }
                    }
                }
            })
            LogUtils.debug(TAG, "updateDataUsageViewPager end")
        }
    }

    /**
     * Builds three date labels from a cycle's bounds: its start, 14 days after the start, and one
     * day before endTime. It also stores startMillis, which updateDetailPanel uses to turn a bar
     * index into a date.
     */
    private fun updateDateRangeText(scaledSize: ChartUtils.ChartValues, chartData: DataUsageChartData) {
        chartData.startMillis = scaledSize.startTime
        chartData.startDateText = DateUtils.formatDateTime(
            context, scaledSize.startTime,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
        chartData.middleDateText = DateUtils.formatDateTime(
            context, scaledSize.startTime + 14 * DateUtils.DAY_IN_MILLIS,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
        chartData.endDateText = DateUtils.formatDateTime(
            context, scaledSize.endTime - DateUtils.DAY_IN_MILLIS,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        )
        LogUtils.debug(TAG, "formatDateRange startDate:${chartData.startDateText} middleDate:${chartData.middleDateText} endDate:${chartData.endDateText}")
        chartData.startDateView?.text = chartData.startDateText
        chartData.middleDateView?.text = chartData.middleDateText
        chartData.endDateView?.text = chartData.endDateText
    }

    /**
     * Builds the top label from the scaled maximum and its unit, the middle label from half that
     * value, and the bottom label as zero with the same unit. The format strings come from
     * resources.
     */
    private fun updateYAxisText(scaledSize: ChartUtils.ScaledSize, chartData: DataUsageChartData) {
        val unitStr = ChartUtils.formatUnit(scaledSize.unit)
        LogUtils.debug(TAG, "updateDataUsageY number:${scaledSize.value} unit:${scaledSize.unit}")
        val formatStr = context.getString(AppResources.string.data_usage_y_top)
        chartData.topYText = String.format(formatStr, scaledSize.value, unitStr)
        chartData.midYText = String.format(context.getString(AppResources.string.data_usage_y_middle), scaledSize.value / 2, unitStr)
        chartData.bottomYText = "0 $unitStr"

        chartData.topYView?.text = chartData.topYText
        chartData.midYView?.text = chartData.midYText
        chartData.bottomYView?.text = chartData.bottomYText
    }

    /**
     * Builds one pager page per usage entry and appends to chartViews, chartValues and scaledSizes
     * at the same index. All three lists are later read by page position, so they must stay the
     * same length and order.
     */
    private fun addHistogramView(chartData: DataUsageChartData, entry: CycleHelper.UsageSummaryEntry) {
        val inflater = LayoutInflater.from(context)

        val maxValue = ChartUtils.getMaxValue(entry.values)
        // The axis scale comes from the entry's largest value and is stored for this page, so each
        // cycle has its own Y range.
        val scaledSize = ChartUtils.scaleValue(maxValue)
        // Inflated without a parent, since the page is attached later when the pager adapter takes
        // it from chartViews.
        val newView = inflater.inflate(AppResources.layout.data_usage_histogram_item, null)
        val colors = DataUsagHistogramView.IndicatorColors(
            COUIContextUtil.getAttrColor(context, ColorAttrs.histogramBarColor, 0),
            COUIContextUtil.getAttrColor(context, ColorAttrs.histogramSelectedColor, 0),
            COUIContextUtil.getAttrColor(context, ColorAttrs.histogramBaseColor, 0)
        )
        val histogramView = newView.findViewById<DataUsagHistogramView>(AppResources.id.histogram_view)
        // The maximum passed here is value times unit, the scaled axis top in raw units, so bar
        // heights line up with the top Y label.
        histogramView?.setData(entry.values, 0f, 1f, 750, true, null, null, colors, scaledSize.value * scaledSize.unit, null, null)
        histogramView?.setListener(object : DataUsagHistogramView.SelectionListener {
            // An index of -1 makes updateDetailPanel hide the panel instead of filling it.
            override fun onItemSelected(index: Int, total: Int, x: Float, y: Float, value: Float) {
                LogUtils.debug(TAG, "showDialog index:$index total:$total y:$y x:$x value:$value")
                updateDetailPanel(chartData, index, total, x, y, value)
            }
        })
        chartData.chartViews.add(newView)
        val chartItem = ChartUtils.ChartValues()
        chartItem.startTime = entry.startTime
        chartItem.endTime = entry.endTime
        chartData.chartValues.add(chartItem)
        chartData.scaledSizes.add(scaledSize)
    }

    /**
     * Sets the pager's start margin to one 31st of its visible width: for example, 1023 px gives
     * 33. The margin is only rewritten when it differs by more than 1 px. This method runs inside
     * the layout listener and calls requestLayout, so without the tolerance it could retrigger
     * itself.
     */
    private fun updatePagerMargin(it: ViewPager, mMainContentWidth: Int) {
        val pagerMarginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
        val rect = Rect()
        // If the pager is not laid out or not visible, the rect is empty and the computed margin
        // becomes 0.
        it.getGlobalVisibleRect(rect)
        // The start margin is derived from the visible pager width, one of 31 day slots
        val mainViewWidth = rect.right - rect.left
        val horizontalMain = mainViewWidth / 31
        if (abs(pagerMarginLayoutParams.getMarginStart() - horizontalMain) > 1) {
            pagerMarginLayoutParams.setMarginStart(horizontalMain)
            LogUtils.debug(TAG, "updateMarginStart marginStart${pagerMarginLayoutParams.getMarginStart()}")
            it.layoutParams = pagerMarginLayoutParams
            it.requestLayout()
        }
    }

    /**
     * Positions the today guide over the bar for the given day. It does this from the histogram's
     * width callback, because bar and gap widths are only known after that view is measured.
     */
    private fun bindItemWidthListener(chartData: DataUsageChartData, days: Int, position: Int) {
        // Read once when the listener is bound. A later change to the main content's margin is not
        // seen by the callback.
        var marginStart = 0
        chartData.mainContentView?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { param ->
                marginStart = param.getMarginStart()
            }
        }
        LogUtils.debug(TAG, "rangeDays start rangeDays:$days")
        val histogramView = chartData.chartViews[position].findViewById<DataUsagHistogramView>(AppResources.id.histogram_view)
        histogramView?.setItemWidthChangeListener(object : DataUsagHistogramView.ItemWidthChangeListener {
            override fun onWidthChanged(width: Float, spaceWidth: Float, total: Int) {
                chartData.guideView?.let { view ->
                    // Center the guide on the day's bar, relative to the main content start
                    val margin = (days * width - width / 2 + (days - 1) * spaceWidth - view.width / 2 - marginStart).toInt()
                    LogUtils.debug(TAG, "margin: ${margin}")
                    val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                    var marginStart = margin
                    // A non-positive result clamps the guide to the start edge.
                    if (marginStart > 0) {
                        // Shift left when the guide would run past the end of the main content
                        val mainContent = chartData.mainContentView?.width ?: Int.MAX_VALUE
                        if (mainContent <= marginStart + view.width) {
                            // Continuing the example, if the content is 140 px wide then 104 + 40
                            // reaches it, so the margin becomes 104 - 20 + 4 = 88.
                            marginStart = (marginStart - view.width / 2 + spaceWidth).toInt()
                        }
                    } else {
                        marginStart = 0
                    }
                    layoutParams.setMarginStart(marginStart)
                    view.layoutParams = layoutParams
                }
            }
        })
    }

    /**
     * Chooses which date labels to show and whether to show the today guide. For a selection of 1
     * or -1 with days in 0..32, the guide appears and exactly one date label is hidden according
     * to the ranges below. For example, days 7 hides the start label.
     */
    private fun updateXLabelVisibility(chartData: DataUsageChartData, days: Int, selectedIndex: Int) {
        LogUtils.debug(TAG, "refreshDataUsageXVisibility daysIndex:$days")
        if (selectedIndex != 1 && selectedIndex != -1) {
            chartData.startDateView?.visibility = View.VISIBLE
            chartData.middleDateView?.visibility = View.VISIBLE
            chartData.endDateView?.visibility = View.VISIBLE
            chartData.guideView?.visibility = View.GONE
        } else {
            // Out-of-range days leave every visibility exactly as it was.
            if (days > 32 || days < 0) return
            chartData.guideView?.visibility = View.VISIBLE
            //天数为0-11天时，隐藏第一个日期
            if (days <= 11) {
                chartData.startDateView?.visibility = View.GONE
                chartData.middleDateView?.visibility = View.VISIBLE
                chartData.endDateView?.visibility = View.VISIBLE
                //天数为12-21天时，显示第一个和最后一个日期,中间隐藏
            } else if (days <= 21) {
                chartData.startDateView?.visibility = View.VISIBLE
                chartData.middleDateView?.visibility = View.GONE
                chartData.endDateView?.visibility = View.VISIBLE
            } else {
                //天数为22-32天时，显示第一个和中间日期,最后隐藏
                chartData.startDateView?.visibility = View.VISIBLE
                chartData.middleDateView?.visibility = View.VISIBLE
                chartData.endDateView?.visibility = View.GONE
            }
        }
    }

    /**
     * For index -1 the panel is hidden. Otherwise it shows the bar's usage and the date
     * startMillis + index days: for example, index 3 is the fourth day of the cycle last passed to
     * updateDateRangeText.
     */
    private fun updateDetailPanel(chartData: DataUsageChartData, index: Int, total: Int, x: Float, y: Float, value: Float) {
        if (index == -1) {
            showAnimator?.cancel()
            hideAnimator = AnimUtils.INSTANCE.hideView(chartData.detailView) {}
        } else {
            val usageText = DataUsageUtils.formatDataUsage(context, value.toLong()).toString()
            val timeMillis = chartData.startMillis + index * DateUtils.DAY_IN_MILLIS
            var dateText = DateUtils.formatDateTime(
                context, timeMillis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
            )
            // Only an exact match with today's start gets the today prefix.
            if (timeMillis == ChartUtils.getTodayStart()) {
                dateText = context.getString(AppResources.string.today) + " (" + dateText + ")"
            }
            chartData.detailView?.setDataUsageTotalText(usageText)
            chartData.detailView?.setDataUsageDataText(dateText)
            // The panel is positioned from the bar's coordinates and the anchor's width and top.
            // Either of these may be null if chart_anchor is missing.
            if (chartData.viewPager != null) {
                chartData.detailView?.bind(index, total, x, y, chartData.anchorView?.width, chartData.anchorView?.top)
            }
            // Cancels a running hide first, so its end cannot hide the panel again right after it
            // is shown.
            hideAnimator?.cancel()
            showAnimator = AnimUtils.INSTANCE.showView(chartData.detailView)
            chartData.detailView?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the limit label. A positive limit is shown, with the exceeded word in red when usage
     * is above the limit. With no limit, the label is empty and stays visible only if
     * otherLimitLevel is positive. A non-mobile template hides the label in every case, and the
     * rule view is shown only for mobile templates.
     */
    private fun updateLimitLabel(chartData: DataUsageChartData, used: Long, limitLevel: Long, otherLimitLevel: Long) {
        LogUtils.debug(TAG, "updateDataUsageChartLimit limitLevel:$limitLevel otherLimitLevel:$otherLimitLevel used:$used")
        chartData.limitVisible = true
        if (limitLevel > 0) {
            val formatLevel = DataUsageUtils.formatDataUsage(context, limitLevel)
            if (limitLevel < used) {
                val limitString = context.getString(AppResources.string.data_usage_limit_exceeded)
                    .format(formatLevel, context.getString(AppResources.string.data_usage_exceeded))
                val spanned = SpannableStringBuilder(limitString)
                val end = limitString.length
                val overString = context.getString(AppResources.string.data_usage_exceeded)
                // The red span runs from the first occurrence of the exceeded string to the end of
                // the text.
                spanned.setSpan(ForegroundColorSpan(Color.RED), limitString.indexOf(overString), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                chartData.limitText = spanned
            } else {
                chartData.limitText = context.getString(AppResources.string.data_usage_limit).format(formatLevel)
            }
        } else {
            // With no limit of its own, the empty label keeps its space only when the other limit
            // is set.
            if (otherLimitLevel <= 0) {
                chartData.limitVisible = false
            }
            chartData.limitText = ""
        }
        chartData.limitView?.text = chartData.limitText
        val isMatchRuleMobile = CommonUtils.isMobileNetworkTemplate(chartData.networkTemplate)
        LogUtils.debug(TAG, "updateDataUsageChartLimit isMatchRuleMobile:$isMatchRuleMobile")
        if (!isMatchRuleMobile) {
            chartData.limitVisible = false
        }
        if (chartData.limitVisible) {
            chartData.limitView?.visibility = View.VISIBLE
        } else {
            chartData.limitView?.visibility = View.GONE
        }
        if (isMatchRuleMobile) {
            chartData.ruleView?.visibility = View.VISIBLE
        } else {
            chartData.ruleView?.visibility = View.GONE
        }
    }

    /**
     * Sets the title and cycle total. On the last page, a cycle that starts on the 1st of a month
     * gets the this-month title, and any other start gets the current-cycle title with its start
     * date. Earlier pages show the month name or the cycle range in the same way. Date.date is the
     * day of month in the default time zone.
     */
    private fun updateChartTitle(position: Int, chartData: DataUsageChartData, totalCount: Int, histogramData: ChartUtils.ChartValues) {
        // If there is no helper, the total falls back to 0.
        val usageTotal = usageHelper?.getTotalUsage(chartData.networkTemplate, histogramData.startTime, histogramData.endTime) ?: 0L
        val d = Date(histogramData.startTime)
        LogUtils.debug(TAG, "updateDataUsageChartTitle position:$position")
        if (position == totalCount - 1) {
            if (d.date == 1) {
                chartData.titleText = context.getString(AppResources.string.data_usage_this_month)
            } else {
                chartData.titleText = context.getString(AppResources.string.data_usage_current_cycle).format(usageHelper?.formatCycleStart(histogramData.startTime))
            }
        } else {
            var dateRange: String? = null
            if (d.date == 1) {
                dateRange = usageHelper?.formatMonth(histogramData.startTime)
            } else {
                dateRange = usageHelper?.formatCycleRange(histogramData.startTime, histogramData.endTime)
            }
            chartData.titleText = context.getString(AppResources.string.data_usage_cycle_title).format(dateRange)
        }

        chartData.totalUsage = DataUsageUtils.formatDataUsage(context, usageTotal)
        chartData.titleView?.text = chartData.titleText
        chartData.totalUsageView?.text = chartData.totalUsage
    }

    /**
     * Replaces any earlier listener. Only one listener is kept.
     */
    fun setListener(listen: DataUsageCallback) {
        this.listener = listen
    }

    /**
     * Clears the limit text and detaches the adapter so the pages are dropped from the pager. The
     * chart data lists are kept, so refreshChart can attach them again.
     */
    fun releasePager(chartData: DataUsageChartData) {
        chartData.limitView?.text = ""
        chartData.viewPager?.let {
            it.adapter = null
            it.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Initialize chart view and bind data
     */
    fun initChartView(chartData: DataUsageChartData, rootView: View, anchorView: View?) {
        LogUtils.debug(TAG, "initDataUsageChartView")
        // Replaces the views from any earlier call. Later layout listeners attach to this anchor.
        this.rootView = rootView
        this.anchorView = anchorView
        // Each view is looked up by id and cast with as?, so a missing or wrongly typed view
        // becomes null and every later update of it is skipped.
        chartData.titleView = rootView.findViewById<View>(AppResources.id.chart_title) as? TextView
        chartData.totalUsageView = rootView.findViewById<View>(AppResources.id.chart_total_usage) as? TextView
        chartData.limitView = rootView.findViewById<View>(AppResources.id.chart_limit) as? TextView
        chartData.startDateView = rootView.findViewById<View>(AppResources.id.start_date) as? TextView
        chartData.middleDateView = rootView.findViewById<View>(AppResources.id.middle_date) as? TextView
        chartData.endDateView = rootView.findViewById<View>(AppResources.id.end_date) as? TextView
        chartData.guideView = rootView.findViewById<View>(AppResources.id.today_guide) as? TextView
        chartData.ruleView = rootView.findViewById<View>(AppResources.id.rule_layout) as? LinearLayout
        chartData.mainContentView = rootView.findViewById<View>(AppResources.id.main_content) as? ConstraintLayout
        chartData.topYView = rootView.findViewById<View>(AppResources.id.y_top) as? TextView
        chartData.midYView = rootView.findViewById<View>(AppResources.id.y_middle) as? TextView
        chartData.bottomYView = rootView.findViewById<View>(AppResources.id.y_bottom) as? TextView
        chartData.viewPager = rootView.findViewById<View>(AppResources.id.chart_pager) as? ViewPager
        chartData.detailView = rootView.findViewById<View>(AppResources.id.detail_view) as? DataUsageDetailView
        // This anchor is kept on the chart data and used to position the detail panel. It is
        // separate from this.anchorView, which is used for width measurement.
        chartData.anchorView = rootView.findViewById(AppResources.id.chart_anchor)
        chartData.clickView = rootView.findViewById<View>(AppResources.id.wallet_entry) as? NearButton
        // Each tap goes through onChartClick, which only acts when SIM data is available.
        chartData.clickView?.setOnClickListener {
            onChartClick(it)
        }
        // Wires the pager from the current lists before the cached texts are restored below.
        setupViewPager(chartData)
        // Restores the texts cached on the chart data, so rebinding to a new layout shows the last
        // computed values without recomputing them.
        chartData.titleView?.text = chartData.titleText ?: ""
        chartData.totalUsageView?.text = chartData.totalUsage ?: ""
        chartData.limitView?.text = chartData.limitText ?: ""
        chartData.startDateView?.text = chartData.startDateText ?: ""
        chartData.middleDateView?.text = chartData.middleDateText ?: ""
        chartData.endDateView?.text = chartData.endDateText ?: ""
        chartData.topYView?.text = chartData.topYText ?: ""
        chartData.midYView?.text = chartData.midYText ?: ""
        chartData.bottomYView?.text = chartData.bottomYText ?: ""
        // Applies the visibility last computed by updateLimitLabel.
        if (chartData.limitVisible) {
            chartData.limitView?.visibility = View.VISIBLE
        } else {
            chartData.limitView?.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the pager from the lists already in the chart data, without recomputing labels.
     */
    fun refreshChart(chartData: DataUsageChartData) {
        setupViewPager(chartData)
    }

    /**
     * Stops the four animators and the histogram animations of both charts. It then removes every
     * layout listener from the current anchorView's observer and empties the map.
     */
    fun cancelAnimations(sim1Chart: DataUsageChartData, sim2Chart: DataUsageChartData) {
        showAnimator?.cancel()
        hideAnimator?.cancel()
        pageAnimator?.cancel()
        updateAnimator?.cancel()
        sim1Chart.chartViews.forEach {
            val histogramView = it.findViewById<DataUsagHistogramView>(AppResources.id.histogram_view)
            histogramView?.stopAnimation()
        }
        sim2Chart.chartViews.forEach {
            val histogramView = it.findViewById<DataUsagHistogramView>(AppResources.id.histogram_view)
            histogramView?.stopAnimation()
        }
        // Removes the listener of each chart.
        layoutListeners.values.forEach { anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListeners.clear()
    }

    fun updateChartData(
        chartData: DataUsageChartData,
        histogramList: MutableList<CycleHelper.UsageSummaryEntry>,
        template: NetworkTemplate,
        usage: Long,
        limitLevel: Long,
        otherLimitLevel: Long
    ) {
        LogUtils.debug(TAG, "updateChartData:$histogramList")
        // An empty list leaves the previous pages and labels untouched.
        if (histogramList.isEmpty()) return
        // Clears the three lists before rebuilding, so old pages never mix with new ones. Clearing
        // also hides the detail panel, whose index belongs to the old data.
        clearChartData(chartData)
        for (item in histogramList) {
            addHistogramView(chartData, item)
        }
        // A prior selection within range is kept. Otherwise the latest cycle is used for the
        // labels below.
        val selectedIndex = if (chartData.selectedIndex in 0 until histogramList.size) chartData.selectedIndex else histogramList.size - 1
        chartData.networkTemplate = template
        // The today guide is bound only to the last page, and its day count comes from that page's
        // cycle start.
        val latestIndex = histogramList.size - 1
        val daysIndex = ((ChartUtils.getTodayStart() - chartData.chartValues[histogramList.size - 1].startTime) / 24 / 60 / 60 / 1000).toInt() + 2
        bindItemWidthListener(chartData, daysIndex, latestIndex)
        updateXLabelVisibility(chartData, daysIndex, chartData.selectedIndex)
        // The Y-axis, date and title labels come from the selected cycle, so a kept selection
        // shows its own values instead of the latest cycle's.
        updateYAxisText(chartData.scaledSizes[selectedIndex], chartData)
        updateDateRangeText(chartData.chartValues[selectedIndex], chartData)
        updateChartTitle(selectedIndex, chartData, histogramList.size, chartData.chartValues[selectedIndex])
        // The limit label depends only on usage and limit values, not on the selected cycle.
        updateLimitLabel(chartData, usage, limitLevel, otherLimitLevel)
        // Runs last because it reads the rebuilt lists and the selectedIndex to restore the pager
        // position.
        setupViewPager(chartData)
    }

    /**
     * Empties chartViews, chartValues and scaledSizes together to keep them the same length, then
     * hides the detail panel.
     */
    private fun clearChartData(chartData: DataUsageChartData) {
        chartData.chartViews.clear()
        chartData.chartValues.clear()
        chartData.scaledSizes.clear()
        AnimUtils.INSTANCE.hideView(chartData.detailView) {}
    }

    /**
     * When SIM data is available, opens the wallet URI. If neither of two packages is installed,
     * it falls back to the web URI. It then logs a click event. Failures to start the activity go
     * through startActivitySafely.
     */
    private fun onChartClick(view: View) {
        if (CommonUtils.isSimDataAvailable()) {
            val intentUri = Uri.parse(SysFeatureUtils.getWalletUri())
            var uri = intentUri
            if (!(CommonUtils.isAppInstalled(context, "com.finshell.wallet") || CommonUtils.isAppInstalled(context, "com.heytap.tas"))) {
                uri = Uri.parse(SysFeatureUtils.getWalletH5Uri())
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
            CommonUtils.startActivitySafely(context, intent)
            // The event page id is PAGE_ID plus 17.
            EventLogger.logEvent(context, "2010306", PAGE_ID + 17, null, false)
        }
    }

    companion object {
        /**
         * The log tag used by every debug line in this controller.
         */
        private const val TAG = "datausage_DataUsageChartControl"
        private const val PAGE_ID = 201030600
    }
}
