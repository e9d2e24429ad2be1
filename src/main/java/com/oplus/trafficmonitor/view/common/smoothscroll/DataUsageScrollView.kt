/*
 * This scroll view adds an elastic pull at the ends of its range. While at the top or the bottom,
 * move events shift the first child by a third of the finger's motion through layout(). Up or
 * cancel lays the child back at its recorded bounds, with a 160 ms translate animation from the
 * displaced top. contentView is taken in onFinishInflate, and originalRect holds the bounds for
 * one gesture. Every event is still passed to NestedScrollView.
 */
package com.oplus.trafficmonitor.view.common.smoothscroll

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.core.widget.NestedScrollView

/**
 * 功能描述: 滑动控件
 */
class DataUsageScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs) {

    private var downY = 0
    private var lastY = 0
    private var currentY = 0
    private var deltaY = 0
    private var contentView: View? = null

    /**
     * This stays empty between gestures and is filled at the first displacement of a gesture.
     */
    private val originalRect = Rect()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        contentView?.let {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 按下时的坐标
                    downY = ev.y.toInt()
                    lastY = downY
                }
                MotionEvent.ACTION_MOVE -> {
                    // 移动的偏移值
                    currentY = ev.y.toInt()
                    // A positive value means the finger moved up; for example, lastY 500 and
                    // currentY 470 give 30, and the child moves up 10 px.
                    deltaY = lastY - currentY
                    lastY = currentY
                    // In mid-range the scroll behaves normally; displacement happens only when
                    // scrollY is 0 or has reached the bottom of the range.
                    if (scrollY != 0 && it.measuredHeight - height > scrollY) {
                        return super.dispatchTouchEvent(ev)
                    }
                    if (originalRect.isEmpty) {
                        originalRect.set(it.left, it.top, it.right, it.bottom)
                    }
                    // Integer division means a delta of 1 or 2 moves nothing.
                    it.layout(it.left, it.top - deltaY / 3, it.right, it.bottom - deltaY / 3)
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (!originalRect.isEmpty) {
                        // The animation is built before the layout, while top is still displaced,
                        // so it runs from there to the original top.
                        restoreOriginalPosition()
                        it.layout(
                            originalRect.left,
                            originalRect.top,
                            originalRect.right,
                            originalRect.bottom
                        )
                    }
                    // Reset so the next gesture records fresh bounds.
                    downY = 0
                    currentY = 0
                    originalRect.setEmpty()
                }
                MotionEvent.ACTION_UP -> {
                    if (!originalRect.isEmpty) {
                        restoreOriginalPosition()
                        it.layout(
                            originalRect.left,
                            originalRect.top,
                            originalRect.right,
                            originalRect.bottom
                        )
                    }
                    downY = 0
                    currentY = 0
                    originalRect.setEmpty()
                }
                else -> {
                    // do nothing
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("MissingSuperCall")
    override fun onFinishInflate() {
        // Only the first child is displaced.
        if (childCount > 0) {
            contentView = getChildAt(0)
        }
    }

    private fun restoreOriginalPosition() {
        contentView?.also {
            val animation = TranslateAnimation(
                0f,
                0f,
                it.top.toFloat(),
                originalRect.top.toFloat()
            )
            animation.duration = 160
            animation.interpolator = AccelerateInterpolator()
            it.animation = animation
        }
    }
}
