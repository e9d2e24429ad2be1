/*
 * Shows a data-usage detail popup, inflated from a layout holding two text views, that places
 * itself over a chosen chart point. The chart owner calls bind to store the point's coordinates,
 * the chart height, the month width and a bottom offset, and uses the two text setters to fill the
 * labels. Each onDraw then recomputes X and Y from those stored values, so bind must come before
 * drawing for the position to be right. Horizontal placement is clamped to the chart edge, and the
 * rules differ for right-to-left locales.
 */
package com.oplus.trafficmonitor.view.common.chart;

import app.datausage.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oplus.trafficmonitor.R;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DataUsageDetailView extends LinearLayout {

    public static final Companion Companion = new Companion(null);
    private int chartHeight;
    private int chartIndex;
    private int chartMonthWidth;
    private int itemIndex;
    /**
     * Fixed at construction from the default locale's layout direction, not from this view's own
     * layout direction.
     */
    private final boolean isRtl;
    private float xValue;
    private float yValue;
    private int bottomOffset;

    public DataUsageDetailView(Context context, AttributeSet attributeSet) {
        // Mask 4 makes the delegating constructor use 0 as defStyleAttr, while the attribute set
        // is passed through.
        this(context, attributeSet, 0, 4, null);
    }

    public DataUsageDetailView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // -1 means no bar or group has been bound yet.
        this.chartIndex = -1;
        this.itemIndex = -1;
        LayoutInflater.from(context).inflate(R.layout.data_usage_detail_view, this);
        // A LinearLayout skips onDraw by default, so without this call updatePosition would never
        // run.
        setWillNotDraw(false);
    }

    public DataUsageDetailView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Centers the view on the selected point, kept inside the chart's horizontal bounds.
    private final void updatePosition() {
        // Both values are half sizes, not full ones; for example, in left-to-right a width of 200
        // with leftDistance 60 gives 60 < 100, so X is 0, while leftDistance 300 gives X = 200.
        int measuredWidth = getMeasuredWidth() / 2;
        int measuredHeight = getMeasuredHeight() / 2;
        int leftDistance = getLeftDistance();
        if (this.isRtl) {
            // In right-to-left, with chartMonthWidth 1000, leftDistance 950 and width 200, 50 <
            // 100 pins the right edge by setting X to 800.
            if (this.chartMonthWidth - leftDistance < measuredWidth) {
                setX(this.chartMonthWidth - getMeasuredWidth());
            } else {
                setX(leftDistance - measuredWidth);
            }
        } else if (leftDistance < measuredWidth) {
            setX(0.0f);
        } else {
            setX(leftDistance - measuredWidth);
        }
        // The popup's vertical center sits at yValue + chartHeight, raised by bottomOffset.
        setY(((this.yValue + this.chartHeight) - measuredHeight) - this.bottomOffset);
    }

    private final int getLeftDistance() {
        LogUtils.INSTANCE.debug("datausage_DataUsageDetailButton", "getLeftDistance mChartMonthWidth:" + this.chartMonthWidth + " xValue:" + this.xValue);
        // In right-to-left, detail_rtl_offset pixels are added; xValue is truncated to int in both
        // cases.
        return this.isRtl ? (((int) this.xValue) + getResources().getDimensionPixelSize(R.dimen.detail_rtl_offset)) : (int) this.xValue;
    }

    /**
     * A null monthWidth or height keeps the previously stored value, and nothing here triggers a
     * redraw, so the new position only takes effect on the next onDraw.
     */
    public final void bind(int barIndex, int groupIndex, float xValue, float yValue, Integer monthWidth, Integer height) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.chartIndex = groupIndex;
        this.itemIndex = barIndex;
        if (height != null) {
            this.chartHeight = height;
        }
        if (monthWidth != null) {
            this.chartMonthWidth = monthWidth;
        }
        // Read again on every bind rather than cached.
        bottomOffset = getResources().getDimensionPixelSize(R.dimen.detail_bottom_offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Position is set during drawing, so it always reflects the last bind.
        updatePosition();
        LogUtils.INSTANCE.debug("datausage_DataUsageDetailButton", "onDraw x:" + getX() + " y:" + getY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.INSTANCE.debug("datausage_DataUsageDetailButton", "onMeasure x:" + getX() + " y:" + getY());
    }

    public final void setDataUsageDataText(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // The child is looked up on each call, and a missing view is silently ignored.
        TextView textView = (TextView) findViewById(R.id.data_usage_data_text);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setDataUsageTotalText(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = (TextView) findViewById(R.id.data_usage_total_text);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
