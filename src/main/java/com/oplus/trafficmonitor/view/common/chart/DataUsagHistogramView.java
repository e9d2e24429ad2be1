/*
 * Draws an animated bar chart of usage totals and lets the user pick a bar by tapping it. setData
 * stores the list, resets the per-bar height fractions and precomputes an eased curve, then starts
 * a frame runnable that every 15 ms advances frameIndex, grows the bars one after another and
 * invalidates. onDraw spreads equal bars across the full width, draws each bar in its own layer
 * with its corners cut round, and overlays three dashed guide lines when they are enabled; changed
 * bar sizes are reported later through UpdateHandler. A touch-up hit-tests the same geometry to
 * select a bar and notify the selection listener, while a cancel or a miss clears the selection.
 */
package com.oplus.trafficmonitor.view.common.chart;

import app.datausage.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.oplus.trafficmonitor.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Frames are posted with postDelayed on this view and size updates go through a main-looper
 * handler, so the state below is read and written on the main thread.
 */
public final class DataUsagHistogramView extends View {
    public static final Companion Companion = new Companion();
    private float cornerRadius;
    /**
     * Milliseconds between animation frames; with the 750 ms default duration this gives 750 / 15
     * = 50 frames.
     */
    private final int frameInterval;
    private final Paint paint;
    private RectF barRect;
    private int frameCount;
    private float frameStep;
    private Interpolator interpolator;
    private float dashSize;
    private float density;
    /**
     * Per-bar multiplier on each bar's drawn height, moving from minHeightRatio towards
     * maxHeightRatio; setData replaces the whole list, and getHeightFraction reads 1 for any index
     * past its end.
     */
    private List barHeightFractions;
    /**
     * Entry k holds the interpolated progress after k + 1 frames, so its last entry is the curve's
     * value at input 1.
     */
    private final List easedProgress;
    /**
     * Bar centre x values written on the first draw after setData; while the list is empty, onDraw
     * treats the pass as the one that records bounds.
     */
    private final List barCenters;
    private final List guideLinePositions;
    /**
     * Pixels left free above the chart: bars scale to height minus this, so a bar whose total
     * equals maxValue stops exactly this far below the top.
     */
    private int topMargin;
    private Function0 finishListener;
    private IndicatorColors indicatorColors;
    private final PorterDuffXfermode clearXfermode;
    /**
     * Usage value that maps to the full chart height, shared by drawing and the y reported on
     * touch.
     */
    private long maxValue;
    private boolean showGuideLines;
    /**
     * Height minus topMargin from the latest draw; selectBarAt reuses it, so it stays 0 until the
     * first draw.
     */
    private int chartHeight;
    /**
     * Frames advanced so far; bar i has been growing for frameIndex - i frames.
     */
    private int frameIndex;
    private int animationDuration;
    /**
     * Bar count plus frameCount, set by setData.
     */
    private int totalFrames;
    private long startTime;
    private long lastFrameTime;
    /**
     * Once set, tick no longer re-posts itself.
     */
    private boolean animationDone;
    private final List dataList;
    private Runnable frameRunnable;
    private float minHeightRatio;
    private float maxHeightRatio;
    /**
     * Colour of the paint that erases corners under DST_OUT, where only its alpha affects the
     * result.
     */
    private int selectedColor;
    private final int barRadiusDp;
    /**
     * Leftmost and rightmost bar edges seen while recording bounds; a value of 0 counts as not yet
     * set.
     */
    private float minLeft;
    private float maxRight;
    /**
     * Index of the highlighted bar, or -1 when none is selected.
     */
    private int selectedIndex;
    private boolean isRtl;
    /**
     * Gap between bars: drawBar and selectBarAt use itemSpacing as the bar width and add this
     * value to step to the next bar.
     */
    private float itemWidth;
    /**
     * Bar width in pixels, 9 of the layout units computed in onDraw.
     */
    private float itemSpacing;
    private SelectionListener listener;
    private int guideColor;
    private ItemWidthChangeListener itemWidthChangeListener;
    private Handler updateHandler;

    public interface SelectionListener {
        /**
         * Gets the chosen bar's index, the bar count, its centre x, the top y of its full
         * unanimated height and its total; dismissal sends index -1 with zeros.
         */
        void onItemSelected(int index, int count, float centerX, float topY, float value);
    }

    public interface ItemWidthChangeListener {
        /**
         * spacing receives the bar width and width the gap, matching how drawBar uses the two
         * fields.
         */
        void onWidthChanged(float spacing, float width, int count);
    }

    /**
     * firstColor fills bars when nothing or this bar is selected, unselectedColor fills the other
     * bars while a selection exists, and backgroundColor paints the track above each bar and whole
     * zero-usage bars.
     */
    public static final class IndicatorColors {
        private final int firstColor;
        private final int unselectedColor;
        private final int backgroundColor;

        public IndicatorColors(int firstColor, int unselectedColor, int backgroundColor) {
            this.firstColor = firstColor;
            this.unselectedColor = unselectedColor;
            this.backgroundColor = backgroundColor;
        }

        public final int getBackgroundColor() {
            return this.backgroundColor;
        }

        public final int getFirstColor() {
            return this.firstColor;
        }

        public final int getUnselectedColor() {
            return this.unselectedColor;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof IndicatorColors)) {
                return false;
            } else {
                IndicatorColors o = (IndicatorColors)other;
                if (this.firstColor != o.firstColor) {
                    return false;
                } else if (this.unselectedColor != o.unselectedColor) {
                    return false;
                } else {
                    return this.backgroundColor == o.backgroundColor;
                }
            }
        }

        @Override
        public int hashCode() {
            // Combines the three colours with the usual 31 multiplier, so objects equal under
            // equals hash alike.
            return (Integer.hashCode(this.firstColor) * 31 + Integer.hashCode(this.unselectedColor)) * 31 + Integer.hashCode(this.backgroundColor);
        }

        @Override
        public String toString() {
            return "IndicatorColor(first=" + this.firstColor + ", unselected=" + this.unselectedColor + ", background=" + this.backgroundColor + ")";
        }
    }

    /**
     * Only the sum of the three usages is drawn or reported; the split matters only to equality
     * and text.
     */
    public static final class UsageData {
        private final float firstUsage;
        private final float secondUsage;
        private final float wifiUsage;

        public UsageData(float firstUsage, float secondUsage, float wifiUsage) {
            this.firstUsage = firstUsage;
            this.secondUsage = secondUsage;
            this.wifiUsage = wifiUsage;
        }

        /**
         * Example: 1.5 + 2 + 0.5 gives a bar value of 4, in the same unit as maxValue.
         */
        public final float getTotal() {
            return this.firstUsage + this.secondUsage + this.wifiUsage;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof UsageData)) {
                return false;
            } else {
                UsageData o = (UsageData)other;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==.
                if (Float.compare(this.firstUsage, o.firstUsage) != 0) {
                    return false;
                } else if (Float.compare(this.secondUsage, o.secondUsage) != 0) {
                    return false;
                } else {
                    return Float.compare(this.wifiUsage, o.wifiUsage) == 0;
                }
            }
        }

        @Override
        public int hashCode() {
            return (Float.hashCode(this.firstUsage) * 31 + Float.hashCode(this.secondUsage)) * 31 + Float.hashCode(this.wifiUsage);
        }

        @Override
        public String toString() {
            return "UsageData(first=" + this.firstUsage + ", second=" + this.secondUsage + ", wifi=" + this.wifiUsage + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Sets defaults that setData may override: 50 frames of 0.02 progress each, minimum ratio 0.2,
     * maxValue 60 and a 40 dp top margin.
     */
    public DataUsagHistogramView(Context ctx, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(ctx, attrs, defStyle, defStyleRes);
        this.frameInterval = 15;
        this.paint = new Paint(1);
        this.barRect = new RectF();
        this.barRadiusDp = 40;
        this.maxValue = 60L;
        this.maxHeightRatio = 1.0F;
        this.minHeightRatio = 0.2F;
        this.animationDuration = 750;
        this.frameCount = this.animationDuration / this.frameInterval;
        this.frameStep = 1.0F / (float)this.frameCount;
        this.interpolator = new PathInterpolator(0.3F, 0.0F, 0.1F, 1.0F);
        this.showGuideLines = true;
        this.selectedIndex = -1;
        this.guideColor = Color.parseColor("#19000000");
        // The layout direction is read once from the default locale; no shown code updates isRtl
        // afterwards.
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        this.isRtl = rtl;
        this.indicatorColors = new IndicatorColors(this.getResources().getColor(R.color.c, null), this.getResources().getColor(R.color.d, null), this.getResources().getColor(R.color.b, null));
        this.dataList = (List)(new ArrayList());
        this.barHeightFractions = (List)(new ArrayList());
        this.easedProgress = (List)(new ArrayList());
        this.barCenters = (List)(new ArrayList());
        this.guideLinePositions = (List)(new ArrayList());
        // DST_OUT clears destination pixels wherever the source is opaque; drawBar uses it to cut
        // the bar corners.
        this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        Looper mainLooper = Looper.getMainLooper();
        this.updateHandler = (Handler)(new UpdateHandler(this, mainLooper));
        // Example: with density 3 this gives a 120 px top margin, and the next line gives 4.05 px
        // dashes.
        this.topMargin = (int)((float)this.barRadiusDp * ctx.getResources().getDisplayMetrics().density);
        this.dashSize = 1.35F * ctx.getResources().getDisplayMetrics().density;
        this.density = ctx.getResources().getDisplayMetrics().density;
        final DataUsagHistogramView view = this;
        this.frameRunnable = (Runnable)(new Runnable() {
            @Override
            public void run() {
                tick(view);
            }
        });
    }

    public DataUsagHistogramView(Context ctx, AttributeSet attrs, int defStyle) {
        this(ctx, attrs, defStyle, 0);
    }

    public DataUsagHistogramView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Re-posts itself before advancing, so the tick that sets animationDone is still followed by
     * one more tick, which logs the elapsed time and advances once more.
     */
    private static final void tick(DataUsagHistogramView view) {
        if (!view.animationDone) {
            Runnable runnable = view.frameRunnable;
            view.postDelayed(runnable, (long)view.frameInterval);
        } else {
            LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "interval:e " + (System.currentTimeMillis() - view.startTime) + ' ' + view.frameIndex);
        }

        view.lastFrameTime = System.currentTimeMillis();
        view.advanceAnimation();
        view.invalidate();
    }

    private final void updateCornerRadius() {
        // Half the bar width, so the rounded ends are semicircles; for example a 90 px bar gets a
        // 45 px radius.
        this.cornerRadius = (float)Math.abs(this.barRect.right - this.barRect.left) / 2.0F;
    }

    /**
     * Moves one frame forward and recomputes every bar that has started, so bar i starts one frame
     * after bar i - 1 and finishes frameCount frames after its own start.
     */
    private final void advanceAnimation() {
        ++this.frameIndex;
        int count = this.barHeightFractions.size();

        // Skip the bars that have no usage.
        boolean nonZeroFound = false;
        // Example: with totals [0, 0, 5] the first call moves frameIndex from 1 to 2, so the first
        // non-empty bar starts at once; dataList and barHeightFractions have the same size after
        // setData.
        while (!nonZeroFound && this.frameIndex < count) {
            if (((UsageData)this.dataList.get(this.frameIndex)).getTotal() == 0.0F) {
                ++this.frameIndex;
            } else {
                nonZeroFound = true;
            }
        }

        // Example: ratios 0 and 1 give range 1, so a bar two frames in with 50 frames gets
        // interpolator(0.04).
        float range = this.maxHeightRatio - this.minHeightRatio;

        for(int i = 0; i < count && i < this.frameIndex; ++i) {
            // Bar i eases from the frame it started (its index); easing by the bar count held every bar
            // still until frame n and then grew them all at once.
            this.barHeightFractions.set(i, this.minHeightRatio + range * this.getEasedProgress(i));
            // Keeps an interpolator that overshoots 1 from pushing a bar past maxHeightRatio.
            if ((Float)this.barHeightFractions.get(i) >= this.maxHeightRatio) {
                this.barHeightFractions.set(i, this.maxHeightRatio);
            }
        }

        // totalFrames leaves room for the last bar, which starts n - 1 frames late, to reach its
        // final eased step.
        if (this.frameIndex >= this.totalFrames) {
            this.animationDone = true;
        }

    }

    // Erases the area outside the rounded corners of the given bar.
    private final void drawBarCorners(Canvas canvas, RectF rect) {
        // Each of the four paths fills the wedge between a corner point and a quadratic arc of
        // radius cornerRadius, together with a 1 px strip outside the bar's edge.
        Path path = new Path();
        this.paint.setColor(this.selectedColor);
        path.reset();
        path.moveTo(rect.left + this.cornerRadius, 0.0F);
        path.quadTo(rect.left, 0.0F, rect.left, this.cornerRadius);
        path.lineTo(rect.left - 1.0F, this.cornerRadius);
        path.lineTo(rect.left - 1.0F, 0.0F);
        path.lineTo(rect.left - this.cornerRadius, 0.0F);
        if (canvas != null) {
            canvas.drawPath(path, this.paint);
        }

        path.reset();
        path.moveTo(rect.right - this.cornerRadius, 0.0F);
        path.quadTo(rect.right, 0.0F, rect.right, this.cornerRadius);
        path.lineTo(rect.right + 1.0F, this.cornerRadius);
        path.lineTo(rect.right + 1.0F, 0.0F);
        path.lineTo(rect.right - this.cornerRadius, 0.0F);
        if (canvas != null) {
            canvas.drawPath(path, this.paint);
        }

        // The same wedges for the bottom corners, measured up from the view's height.
        path.reset();
        path.moveTo(rect.left, (float)this.getHeight() - this.cornerRadius);
        path.quadTo(rect.left, (float)this.getHeight(), rect.left + this.cornerRadius, (float)this.getHeight());
        path.lineTo(rect.left - 1.0F, (float)this.getHeight());
        path.lineTo(rect.left - 1.0F, (float)this.getHeight() - this.cornerRadius);
        path.lineTo(rect.left, (float)this.getHeight() - this.cornerRadius);
        if (canvas != null) {
            canvas.drawPath(path, this.paint);
        }

        path.reset();
        path.moveTo(rect.right, (float)this.getHeight() - this.cornerRadius);
        path.quadTo(rect.right, (float)this.getHeight(), rect.right - this.cornerRadius, (float)this.getHeight());
        path.lineTo(rect.right + 1.0F, (float)this.getHeight());
        path.lineTo(rect.right + 1.0F, (float)this.getHeight() - this.cornerRadius);
        path.lineTo(rect.right, (float)this.getHeight() - this.cornerRadius);
        if (canvas != null) {
            canvas.drawPath(path, this.paint);
        }

        // Erases 1 px strips along the left side, above the top and along the right side of the
        // bar.
        if (canvas != null) {
            float left = rect.left;
            canvas.drawRect(new RectF(left - 1.0F, -1.0F, left, (float)this.getHeight() + 1.0F), this.paint);
        }

        if (canvas != null) {
            canvas.drawRect(new RectF(rect.left - 1.0F, -1.0F, rect.right, 0.0F), this.paint);
        }

        if (canvas != null) {
            float right = rect.right;
            canvas.drawRect(new RectF(right, -1.0F, right + 1.0F, (float)this.getHeight() + 1.0F), this.paint);
        }

        if (canvas != null) {
            canvas.drawRect(new RectF(rect.left - 1.0F, (float)this.getHeight() + 1.0F, rect.left, (float)this.getHeight() + 1.0F), this.paint);
        }

    }

    /**
     * Example: height 300 and topMargin 120 give dashed lines at y 120, 210 and 300; the paint
     * keeps this stroke width and dash effect after returning.
     */
    private final void drawGuideLines(Canvas canvas, boolean addToList) {
        this.paint.setStrokeWidth(this.density);
        this.paint.setColor(this.guideColor);
        this.paint.setPathEffect(new DashPathEffect(new float[]{this.dashSize, this.dashSize}, 0.0F));
        float startY = (float)this.topMargin;
        float top = startY;
        if (addToList) {
            this.guideLinePositions.add(top);
        }

        if (canvas != null) {
            canvas.drawLine(0.0F, top, (float)this.getWidth(), top, this.paint);
        }

        float middleY = startY + (float)(this.getHeight() - this.topMargin) / 2.0F;
        if (addToList) {
            this.guideLinePositions.add(middleY);
        }

        if (canvas != null) {
            canvas.drawLine(0.0F, middleY, (float)this.getWidth(), middleY, this.paint);
        }

        float bottomY = (float)this.getHeight();
        if (addToList) {
            this.guideLinePositions.add(bottomY);
        }

        if (canvas != null) {
            canvas.drawLine(0.0F, bottomY, (float)this.getWidth(), bottomY, this.paint);
        }

    }

    /**
     * Paints the track from the top down to the bar top in the background colour, then the bar
     * from that point to the bottom.
     */
    private final void drawBarFill(Canvas canvas, float scale, int index, UsageData data) {
        this.paint.setColor(this.indicatorColors.getBackgroundColor());
        this.barRect.top = 0.0F;
        // Example: height 300, topMargin 40 and maxValue 60 give a scale of 260 / 60; a total of
        // 30 at fraction 1 is 130 px tall, so the bar top is at y 170.
        this.barRect.bottom = (float)this.getHeight() - data.getTotal() * scale * this.getHeightFraction(index);
        if (canvas != null) {
            canvas.drawRect(this.barRect, this.paint);
        }

        // With a selection active, every other bar is dimmed.
        if (this.selectedIndex != -1 && this.selectedIndex != index) {
            this.paint.setColor(this.indicatorColors.getUnselectedColor());
        } else {
            this.paint.setColor(this.indicatorColors.getFirstColor());
        }

        this.barRect.top = (float)this.getHeight() - data.getTotal() * scale * this.getHeightFraction(index);
        this.barRect.bottom = (float)this.getHeight();
        if (canvas != null) {
            canvas.drawRect(this.barRect, this.paint);
        }

    }

    /**
     * Bars use itemSpacing as their width and step by itemSpacing + itemWidth; example: width 750
     * and 7 bars give bar index 1 spanning 110 to 200 left to right, or 550 to 640 in RTL.
     */
    private final void drawBar(Canvas canvas, float scale, int index, UsageData data, boolean calculateBounds) {
        float spacing = this.itemSpacing;
        float totalItemWidth = this.itemWidth + spacing;
        if (!this.isRtl) {
            this.barRect.left = (float)index * totalItemWidth;
            this.barRect.right = this.barRect.left + spacing;
        } else {
            this.barRect.left = (float)this.getWidth() - (float)index * totalItemWidth - this.itemSpacing;
            this.barRect.right = (float)this.getWidth() - (float)index * totalItemWidth;
        }

        if (calculateBounds) {
            this.barCenters.add(this.barRect.centerX());
        }

        this.paint.setAlpha(255);
        // A separate layer per bar means the DST_OUT erase below removes pixels only from this
        // bar, not from bars already drawn.
        int layerId = canvas != null ? canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.paint) : 0;
        if (calculateBounds) {
            this.barCenters.add(this.barRect.centerX());
            if (this.minLeft == 0.0F) {
                this.minLeft = this.barRect.left;
            }

            if (this.maxRight == 0.0F) {
                this.maxRight = this.barRect.right;
            }

            this.minLeft = Math.min(this.minLeft, this.barRect.left);
            this.maxRight = Math.max(this.maxRight, this.barRect.right);
        }

        this.updateCornerRadius();
        // A zero bar is drawn as a full-height pill in the track colour, since its bottom equals
        // the view height.
        if (data.getTotal() == 0.0F) {
            this.paint.setColor(this.indicatorColors.getBackgroundColor());
            this.barRect.top = 0.0F;
            this.barRect.bottom = (float)this.getHeight() - data.getTotal() * scale * this.getHeightFraction(index);
            if (canvas != null) {
                canvas.drawRoundRect(this.barRect, this.cornerRadius, this.cornerRadius, this.paint);
            }
        } else {
            // The corners must be erased after the fill and before the restore, and the xfermode
            // is cleared so later drawing paints normally.
            this.drawBarFill(canvas, scale, index, data);
            this.paint.setXfermode(this.clearXfermode);
            this.drawBarCorners(canvas, this.barRect);
            this.paint.setXfermode(null);
            if (canvas != null) {
                canvas.restoreToCount(layerId);
            }
        }

    }

    private final float getHeightFraction(int index) {
        // Returns 1 for indexes past the end of the fraction list, which gives full height.
        return this.barHeightFractions.size() > index ? (Float)this.barHeightFractions.get(index) : 1.0F;
    }

    /**
     * Example: frameIndex 3 and i 1 give input 2, so entry 1 is used; bars not yet started get 0
     * and finished bars keep the last entry.
     */
    private final float getEasedProgress(int i) {
        int inputProgress = this.frameIndex - i;
        float progress;
        if (inputProgress <= 0) {
            progress = 0.0F;
        } else if (inputProgress > this.easedProgress.size()) {
            // The last entry exists because setData keeps frameCount at least 1, and ticks only
            // start from setData.
            progress = (Float)CollectionsKt.last(this.easedProgress);
        } else {
            progress = (Float)this.easedProgress.get(inputProgress - 1);
        }

        return progress;
    }

    /**
     * Walks the bar rectangles from the leading edge with the same width and step as drawBar; each
     * rectangle spans the full height, so a tap anywhere above a bar hits it.
     */
    private final void selectBarAt(float eventX, float eventY) {
        float right = this.itemSpacing;
        float left;
        if (this.isRtl) {
            right = (float)this.getWidth();
            left = right - this.itemSpacing;
        } else {
            left = 0.0F;
        }

        float bottom = (float)this.getHeight();
        // Same ratio as onDraw's scale, but the animation fraction is not applied, so the reported
        // y is the bar's final top.
        float verticalRatio = (float)this.chartHeight * 1.0F / (float)this.maxValue;
        LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "processDialogWithUp x=" + eventX + " y=" + eventY);
        int i = 0;

        while (i < this.dataList.size()) {
            // This also replaces barRect, which drawBar rewrites in full on every draw.
            RectF itemRect = this.barRect = new RectF(left, 0.0F, right, bottom);
            if (this.isRtl) {
                right -= this.itemSpacing + this.itemWidth;
                left -= this.itemSpacing + this.itemWidth;
            } else {
                left += this.itemSpacing + this.itemWidth;
                right += this.itemSpacing + this.itemWidth;
            }

            if (!itemRect.contains(eventX, eventY)) {
                ++i;
                continue;
            }

            LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "onTouchEvent i=" + i);
            // A hit on a zero bar ends the search without selecting or dismissing anything.
            if (((UsageData)this.dataList.get(i)).getTotal() != 0.0F) {
                this.selectedIndex = i;
                float dialogX = itemRect.centerX();
                SelectionListener selectionListener = this.listener;
                if (selectionListener != null) {
                    selectionListener.onItemSelected(i, this.dataList.size(), dialogX, (float)this.getHeight() - ((UsageData)this.dataList.get(i)).getTotal() * verticalRatio, ((UsageData)this.dataList.get(i)).getTotal());
                }

                this.invalidate();
            }
            break;
        }

        // The index reaches the list size only when no rectangle contained the point, for example
        // a tap in a gap, which clears the selection.
        if (i == this.dataList.size()) {
            this.dismissDetailDialog();
        }
    }

    /**
     * Each set bit in mask swaps the matching argument for its default: 2, 4, 8 and 16 give 0, 1,
     * 750 ms and animate, and the higher bits give null, which setData reads as keeping the
     * current value.
     */
    public static void setData$default(DataUsagHistogramView view, List dataListValue, float minHeightVal, float maxHeightVal, int durationMs, boolean animate, Integer topMarginVal, Interpolator customInterpolator, IndicatorColors customIndicatorColors, Long newMaxValue, Boolean showGuides, Function0 onFinishListener, int mask, Object marker) {
        if ((mask & 2) != 0) {
            minHeightVal = 0.0F;
        }

        if ((mask & 4) != 0) {
            maxHeightVal = 1.0F;
        }

        if ((mask & 8) != 0) {
            durationMs = 750;
        }

        if ((mask & 16) != 0) {
            animate = true;
        }

        if ((mask & 32) != 0) {
            topMarginVal = null;
        }

        if ((mask & 64) != 0) {
            customInterpolator = null;
        }

        if ((mask & 128) != 0) {
            customIndicatorColors = null;
        }

        if ((mask & 256) != 0) {
            newMaxValue = null;
        }

        if ((mask & 512) != 0) {
            showGuides = null;
        }

        if ((mask & 1024) != 0) {
            onFinishListener = null;
        }

        view.setData(dataListValue, minHeightVal, maxHeightVal, durationMs, animate, topMarginVal, customInterpolator, customIndicatorColors, newMaxValue, showGuides, onFinishListener);
    }

    /**
     * Clears the highlight and sends the listener index -1 with zeros as the nothing-selected
     * signal.
     */
    public final void dismissDetailDialog() {
        LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "dismissDetailDialog");
        this.selectedIndex = -1;
        SelectionListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.onItemSelected(-1, 0, 0.0F, 0.0F, 0.0F);
        }

        this.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.getWidth() != 0 && this.getHeight() != 0) {
            Collection items = this.dataList;
            if (items != null && !items.isEmpty()) {
                // Layout units: 9 per bar plus 2 per gap, so bars and gaps fill the width exactly;
                // example: 7 bars give 75 units, so width 750 yields 90 px bars and 20 px gaps.
                float totalBarUnits = (float)(9 * this.dataList.size() + 2 * (this.dataList.size() - 1));
                float oldBarWidth = this.itemWidth;
                float oldBarSpace = this.itemSpacing;
                this.itemWidth = 2.0F * (float)this.getWidth() / totalBarUnits;
                this.itemSpacing = 9.0F * (float)this.getWidth() / totalBarUnits;
                // A size change re-arms a single message 1 for 20 ms, so repeated draws during
                // layout produce one listener call.
                if (oldBarWidth != this.itemWidth || oldBarSpace != this.itemSpacing) {
                    Handler handler = this.updateHandler;
                    if (handler != null && handler.hasMessages(1)) {
                        handler = this.updateHandler;
                        if (handler != null) {
                            handler.removeMessages(1);
                        }
                    }

                    handler = this.updateHandler;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 20L);
                    }
                }

                // Despite its name this value is the chart height available below topMargin.
                int requiredWidth = this.getHeight() - this.topMargin;
                this.chartHeight = requiredWidth;
                float scale = (float)requiredWidth * 1.0F / (float)this.maxValue;
                boolean allBarsClear;
                // barCenters is cleared only by setData, so recording happens on the first draw
                // after new data.
                if (this.barCenters.size() == 0) {
                    allBarsClear = true;
                } else {
                    allBarsClear = false;
                }

                Iterator iterator = this.dataList.iterator();
                int i = 0;

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int index = i++;
                    this.drawBar(canvas, scale, index, (UsageData)item, allBarsClear);
                }

                if (this.showGuideLines) {
                    this.drawGuideLines(canvas, allBarsClear);
                }

                // The finish listener runs on that recording draw, not when the animation ends.
                if (allBarsClear) {
                    Function0 onFinish = this.finishListener;
                    if (onFinish != null) {
                        onFinish.invoke();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; returning true for every event, including
        // ACTION_DOWN, keeps this view receiving the later events of the gesture.
        switch (ev.getAction()) {
            case 1:
                this.selectBarAt(ev.getX(), ev.getY());
                break;
            case 3:
                this.dismissDetailDialog();
        }

        return true;
    }

    /**
     * Only removes the pending frame, so heights stay where they stopped and animationDone keeps
     * its value.
     */
    public final void stopAnimation() {
        LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "onDetached");
        Runnable runnable = this.frameRunnable;
        this.removeCallbacks(runnable);
    }

    public final void setData(List dataListValue, float minHeightVal, float maxHeightVal, int durationMs, boolean animate, Integer topMarginVal, Interpolator customInterpolator, IndicatorColors customIndicatorColors, Long newMaxValue, Boolean showGuides, Function0 onFinishListener) {
        Runnable runnable = this.frameRunnable;
        // Cancels any running frame chain first, so two chains never advance frameIndex together.
        this.removeCallbacks(runnable);
        this.minHeightRatio = minHeightVal;
        this.maxHeightRatio = maxHeightVal;
        // -1 is opaque white, which gives the erase paint full alpha.
        this.selectedColor = -1;
        this.animationDuration = durationMs;
        // The minimum of 1 keeps frameStep finite and easedProgress non-empty; example: 750 ms
        // gives 50 frames, and 10 ms gives 1.
        this.frameCount = Math.max(1, this.animationDuration / this.frameInterval);
        this.frameStep = 1.0F / (float)this.frameCount;
        if (topMarginVal != null) {
            this.topMargin = topMarginVal;
        }

        if (customInterpolator != null) {
            this.interpolator = customInterpolator;
        }

        if (customIndicatorColors != null) {
            this.indicatorColors = customIndicatorColors;
        }

        if (onFinishListener != null) {
            this.finishListener = onFinishListener;
        }

        this.totalFrames = dataListValue.size() + this.frameCount;
        this.dataList.clear();
        this.dataList.addAll((Collection)dataListValue);
        this.barCenters.clear();
        this.guideLinePositions.clear();
        int size;
        if (animate) {
            size = dataListValue.size();
            Collection fractions = (Collection)(new ArrayList(size));

            for(int i = 0; i < size; ++i) {
                fractions.add(this.minHeightRatio);
            }

            this.barHeightFractions = (List)fractions;
            this.animationDone = false;
            this.frameIndex = 0;
        } else {
            size = dataListValue.size();
            Collection fractions = (Collection)(new ArrayList(size));

            for(int i = 0; i < size; ++i) {
                fractions.add(1.0F);
            }

            this.barHeightFractions = (List)fractions;
            this.animationDone = true;
            this.frameIndex = this.totalFrames;
        }

        this.maxValue = newMaxValue != null ? (Long)newMaxValue : this.maxValue;
        if (showGuides != null) {
            this.showGuideLines = showGuides;
        }

        // Precompute the eased progress for every frame.
        this.easedProgress.clear();
        // Entry i holds interpolation((i + 1) * frameStep), so the final entry is the curve at 1.
        for(int i = 0; i < this.frameCount; ++i) {
            this.easedProgress.add(this.interpolator.getInterpolation(((float)i + 1.0F) * this.frameStep));
        }

        this.invalidate();
        long now = System.currentTimeMillis();
        this.lastFrameTime = now;
        this.startTime = now;
        LogUtils.INSTANCE.debug("datausage_DataUsagHistogramView", "interval:s " + now);
        Runnable nextFrame = this.frameRunnable;
        // The first frame is posted even when animate is false; tick stops after it because
        // animationDone is already set.
        this.postDelayed(nextFrame, (long)this.frameInterval);
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public final void setItemWidthChangeListener(ItemWidthChangeListener listener) {
        this.itemWidthChangeListener = listener;
    }

    /**
     * Static accessors that let UpdateHandler read private state.
     */
    public static final List access$getDataList$p(DataUsagHistogramView $this) {
        return $this.dataList;
    }

    public static final float access$getItemWidth$p(DataUsagHistogramView $this) {
        return $this.itemWidth;
    }

    public static final ItemWidthChangeListener access$getItemWidthChangeListener$p(DataUsagHistogramView $this) {
        return $this.itemWidthChangeListener;
    }

    public static final float access$getItemSpacing$p(DataUsagHistogramView $this) {
        return $this.itemSpacing;
    }
}
