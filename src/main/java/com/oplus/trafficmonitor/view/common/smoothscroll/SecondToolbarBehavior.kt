/*
 * Links a scrolling list under an AppBarLayout to a toolbar view inside it. As the top of the list
 * rises on screen, the toolbar view's alpha goes from 0 to 1 and a second move fraction is
 * derived. onStartNestedScroll caches sizes and thresholds from the first accepted gesture and
 * installs a scroll-change listener on the target. Each later scroll, and each AbsListView
 * onScroll, lands in onListScroll, which reads the screen Y of the target's first visible child
 * and maps it through two clamped ranges. The behavior never claims the nested scroll itself.
 */
package com.oplus.trafficmonitor.view.common.smoothscroll

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.datausage.BrandResourceUtils
import app.datausage.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.oplus.trafficmonitor.R as AppResources

/**
 * 滑动切换
 */
internal class SecondToolbarBehavior constructor(context: Context, attributeSet: AttributeSet?)
    : CoordinatorLayout.Behavior<AppBarLayout>(context, attributeSet), AbsListView.OnScrollListener {

    private var toolbarView: View? = null
    private var scrollTarget: View? = null
    private var firstVisibleChild: View? = null
    private var listScreenY: Int = 0
    private var listOffset: Int = 0
    private var toolbarOffset: Int = 0
    private var toolbarWidth: Int = 0
    private var toolbarLayoutParams: ViewGroup.LayoutParams? = null
    private var topPadding: Int = 0
    private var expandedHeight: Int = 0
    private var collapseStartY: Int = 0
    private var maxOffset: Int = 0
    private var thresholdStartY: Int = 0
    private var thresholdEndY: Int = 0
    private var scrollRange: Int = 0
    private var alphaFraction: Float = 0.0f
    private var moveFraction: Float = 0.0f
    private var resources: Resources? = null
    private var toolbarViewWidth: Int = 0
    /**
     * Reused for every getLocationOnScreen call; index 1 holds the screen Y.
     */
    private val location = IntArray(2)

    init {
        LogUtils.debug(TAG, "init")
        this.resources = context.resources
        topPadding = this.resources?.getDimensionPixelOffset(AppResources.dimen.toolbar_top_padding) ?: 0
        topPadding *= 2
        this.maxOffset =
            (this.resources?.getDimensionPixelOffset(AppResources.dimen.toolbar_max_offset)) ?:0
        this.scrollRange =
            (this.resources?.getDimensionPixelOffset(AppResources.dimen.toolbar_scroll_range)) ?: 0
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, directTargetChild: View,
        target: View, axes: Int, type: Int): Boolean {
        // Bit 2 is the vertical scroll axis. The gesture is accepted only when the appbar is at
        // least as tall as the space the scrolling child leaves free in the coordinator.
        val started = (2 and axes) != 0 && coordinatorLayout.height - directTargetChild.height <= child.height
        LogUtils.debug(TAG, "onStartNestedScroll started:$started")
        if (started) {
            // Measurements are taken once, on the first accepted gesture after layout. With
            // expandedHeight 300, maxOffset 100, a threshold offset of 50 and scrollRange 40, this
            // gives collapseStartY 200, thresholdEndY 250 and thresholdStartY 210.
            if (expandedHeight <= 0) {
                expandedHeight = child.measuredHeight
                scrollTarget = target
                toolbarView = child.findViewById(AppResources.id.toolbar_view)
                if (BrandResourceUtils.isOnePlusExport()) {
                    toolbarView?.visibility = View.GONE
                }
                toolbarViewWidth = toolbarView?.width ?: 0
                toolbarLayoutParams = toolbarView?.layoutParams
                toolbarWidth = child.measuredWidth
                collapseStartY = expandedHeight - maxOffset
                thresholdEndY = expandedHeight - (resources?.getDimensionPixelOffset(AppResources.dimen.toolbar_threshold_offset)
                    ?: 0)
                thresholdStartY = thresholdEndY - scrollRange
            }
            target.setOnScrollChangeListener { _, _, _, _, _ -> this.onListScroll() }
        }
        // Returning false leaves the nested scroll unclaimed; the scroll-change listener installed
        // above is what drives the updates.
        return false
    }

    private fun onListScroll() {
        LogUtils.debug(TAG, "onListScroll")
        firstVisibleChild = null
        val view = this.scrollTarget
        // Takes the first child whose visibility is VISIBLE. If there is no such child, or the
        // target is not a ViewGroup, the target itself is measured.
        if (view is ViewGroup) {
            if (view.childCount > 0) {
                val childCount = view.childCount
                var i = 0
                while (i < childCount) {
                    if (view.getChildAt(i).visibility == View.VISIBLE) {
                        this.firstVisibleChild = view.getChildAt(i)
                        break
                    }
                    i++
                }
            }
        }
        if (firstVisibleChild == null) {
            this.firstVisibleChild = this.scrollTarget
        }
        firstVisibleChild?.getLocationOnScreen(this.location)
        listScreenY = this.location[1]
        this.listOffset = 0
        // Clamped to 0..maxOffset. With expandedHeight 300 and maxOffset 100, a list top at Y 260
        // gives 40, so alpha becomes 0.4; at Y 150 it stays at 100 and alpha is 1.
        this.toolbarOffset = when {
            listScreenY < collapseStartY -> {
                this.maxOffset
            }
            listScreenY > expandedHeight -> {
                0
            }
            else -> {
                expandedHeight - listScreenY
            }
        }
        this.listOffset = toolbarOffset
        if (alphaFraction <= 1.0f) {
            alphaFraction = Math.abs(toolbarOffset).toFloat() / maxOffset.toFloat()
            toolbarView?.alpha = alphaFraction
        }


        // Same mapping over the threshold band. With thresholdEndY 250 and scrollRange 40, a list
        // top at Y 230 gives 20 and a moveFraction of 0.5.
        this.toolbarOffset = when {
            listScreenY < this.thresholdStartY -> {
                this.scrollRange
            }
            listScreenY > this.thresholdEndY -> {
                0
            }
            else -> {
                this.thresholdEndY - listScreenY
            }
        }
        this.listOffset = toolbarOffset
        this.moveFraction = Math.abs(toolbarOffset).toFloat() / this.scrollRange.toFloat()
        // Reassigning the cached params makes the toolbar view request a new layout.
        toolbarView?.layoutParams = toolbarLayoutParams
    }

    override fun onScroll(
        absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        onListScroll()
    }

    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {}

    companion object {
        private const val TAG = "datausage_SecondToolbarBehavior"
    }
}
