/*
 * The button hovers over a chart at a point passed in through setChartValues. On each draw it
 * recomputes its own x and y from that stored point. It centres itself horizontally on the point,
 * but is pinned to the chart's left edge in left-to-right layouts or its right edge in
 * right-to-left layouts. Its top sits 1.2 half-heights above yValue.
 */
package com.oplus.trafficmonitor.view.common.chart

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.coui.appcompat.button.COUIButton
import com.oplus.trafficmonitor.R
import app.datausage.LogUtils
import java.util.Locale

/**
 * 功能描述: 数据详情按钮
 */
class DataUsageDetailButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : COUIButton(context, attrs, defStyle) {

    private var xValue = 0F
    private var yValue = 0F
    private var chartViewWidth = 0
    /**
     * The direction is read once from the default locale when the view is built.
     */
    private var isRtl = TextUtils.getLayoutDirectionFromLocale(
        Locale.getDefault()
    ) == View.LAYOUT_DIRECTION_RTL

    /**
     * 更新按钮位置
     */
    private fun updateButtonPosition() {
        // For example, with a width of 100 and a left-to-right leftDistance of 30, 30 < 50, so x =
        // 0; with a leftDistance of 200, x = 150.
        val halfButtonWidth = measuredWidth / 2
        val halfButtonHeight = measuredHeight / 2
        val leftDistance = getLeftDistance()
        if (isRtl) {
            // In right-to-left layouts, when less than half a button fits right of the point, the
            // right edge is aligned to chartViewWidth.
            if ((chartViewWidth - leftDistance) < halfButtonWidth) {
                x = (chartViewWidth - measuredWidth).toFloat()
            } else {
                x = (leftDistance - halfButtonWidth).toFloat()
            }
        } else {
            if (leftDistance < halfButtonWidth) {
                x = 0f
            } else {
                x = (leftDistance - halfButtonWidth).toFloat()
            }
        }
        // For example, with a height of 40, the offset is 20 * 1.2 = 24, so the top is at yValue -
        // 24.
        y = yValue - (halfButtonHeight * BUTTON_SCALE).toFloat()
    }


    /**
     * 获取按钮距离父视图左侧距离
     * @return 按钮距离父视图左侧距离
     */
    private fun getLeftDistance(): Int {
        LogUtils.debug(TAG, "getLeftDistance mChartViewWith:$chartViewWidth xValue:$xValue")
        // Right-to-left layouts add a dimension offset, and the fraction of xValue is truncated.
        return if (isRtl) xValue.toInt() + resources.getDimensionPixelSize(R.dimen.detail_rtl_offset) else xValue.toInt()
    }

    /**
     * 设置按钮相关数据
     */
    fun setChartValues(
        chartViewHeight: Int,
        chartContentHeight: Int,
        xValue: Float,
        yValue: Float,
        chartViewWidth: Int
    ) {
        // The values are only stored and take effect at the next onDraw.
        this.xValue = xValue
        this.yValue = yValue
        this.chartViewWidth = chartViewWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This runs after drawing, using the measured size; setting x and y moves the view by
        // translation.
        updateButtonPosition()
        LogUtils.debug(TAG, "onDraw x:$x y:$y")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        LogUtils.debug(TAG, "onMeasure x:$x y:$y")
    }

    companion object {
        private const val TAG = "datausage_DataUsageDetailButton"
        private const val BUTTON_SCALE = 1.2
    }
}
