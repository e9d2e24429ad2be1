/*
 * Fits an image and a content block into the root view's space. It scales or hides the image when
 * the available size falls below configured minimums, and it sets the content's top margin.
 * observeLayout adds one-shot listeners to the root and the image; each waits for a layout with
 * non-zero width and height, removes itself, sets its flag and calls relayout. relayout does
 * nothing until both laidOut and ready are set. observeRootLayout adds one more one-shot root
 * listener for a later relayout.
 */
package app.datausage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutAdjuster {
    public static final Companion COMPANION = new Companion(null);
    private final Activity activity;
    /**
     * The image's size, captured on its first non-zero layout. relayout always scales from these
     * values, so repeated runs do not compound the shrinking.
     */
    private int imageHeight;
    private int imageWidth;
    private boolean laidOut;
    private int minHeight;
    /**
     * Below this available height the image is hidden; minWidth and minHeight only trigger the 60%
     * scaling.
     */
    private int minRootHeight;
    private int minWidth;
    private boolean ready;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public LayoutAdjuster(int minWidth, int minHeight, int minRootHeight, Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.minRootHeight = minRootHeight;
        this.activity = activity;
    }

    private final boolean isBothAxesChanged(int left, int top, int right, int bottom) {
        // True only when the new bounds have non-zero width and height, meaning the view has
        // actually been sized.
        return (right - left == 0 || bottom - top == 0) ? false : true;
    }

    private final boolean isBoundsChanged(int start, int end, int oldStart, int oldEnd) {
        // Any differing edge counts as a change, whether the view moved or resized.
        return (end == oldEnd && start == oldStart) ? false : true;
    }

    private final boolean isHeightShort(View view, View bottomView) {
        // Available height is the root height minus the optional extra view's measured height, or
        // the full root height when that view is null.
        return view.getHeight() - (bottomView != null ? bottomView.getMeasuredHeight() : 0) < this.minRootHeight;
    }

    private final boolean isSizeChanged(int start, int end, int oldStart, int oldEnd) {
        return start != oldStart || end != oldEnd;
    }

    private final boolean isSizeSmall(View view, View bottomView) {
        // Excludes the short case, so at most one of isSizeSmall and isHeightShort is true, and
        // hiding wins over scaling.
        return !isHeightShort(view, bottomView) && (view.getWidth() < this.minWidth || view.getHeight() - (bottomView != null ? bottomView.getMeasuredHeight() : 0) < this.minHeight);
    }

    public final void observeLayout(View root, View content, View image, View view) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(image, "image");
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isSizeChanged(left, right, oldLeft, oldRight) || isBoundsChanged(top, bottom, oldTop, oldBottom)) {
                    if (isBothAxesChanged(left, top, right, bottom)) {
                        LayoutAdjuster.this.laidOut = true;
                        root.removeOnLayoutChangeListener(this);
                        LayoutAdjuster.this.relayout(root, content, image, view);
                    }
                }
            }
        });
        image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isSizeChanged(left, right, oldLeft, oldRight) || isBoundsChanged(top, bottom, oldTop, oldBottom)) {
                    if (isBothAxesChanged(left, top, right, bottom)) {
                        image.removeOnLayoutChangeListener(this);
                        LayoutAdjuster.this.ready = true;
                        LayoutAdjuster.this.imageWidth = image.getWidth();
                        LayoutAdjuster.this.imageHeight = image.getHeight();
                        LayoutAdjuster.this.relayout(root, content, image, view);
                    }
                }
            }
        });
    }

    public final void observeRootLayout(View root, View content, View image, View view) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(image, "image");
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isSizeChanged(left, right, oldLeft, oldRight) || isBoundsChanged(top, bottom, oldTop, oldBottom)) {
                    // No non-zero size check is made here, and relayout still needs both flags set
                    // by observeLayout's listeners.
                    root.removeOnLayoutChangeListener(this);
                    LayoutAdjuster.this.relayout(root, content, image, view);
                }
            }
        });
    }

    // Shrinks or hides the image when space is short and places the content at 45% of the available height.
    public final void relayout(View root, View content, View image, View view) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(image, "image");
        if (this.ready & this.laidOut) {
            boolean sizeSmall = isSizeSmall(root, view);
            boolean heightShort = isHeightShort(root, view);
            int height = image.getHeight();
            int contentHeight = content.getHeight();
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            RelativeLayout.LayoutParams imageParams = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
            if (imageParams != null) {
                // Example with minRootHeight 400, minHeight 800 and minWidth 600: a root 1000 wide
                // and 700 high with a 100-pixel extra view leaves 600. That is not short but is
                // below 800, so a 300-pixel image becomes 180. With less than 400 available it
                // would become 3 pixels and invisible.
                imageParams.width = sizeSmall ? kotlin.math.MathKt.roundToInt(((float) this.imageWidth) * 0.6f) : heightShort ? kotlin.math.MathKt.roundToInt(((float) this.imageWidth) * 0.01f) : this.imageWidth;
                int newHeight = sizeSmall ? kotlin.math.MathKt.roundToInt(((float) this.imageHeight) * 0.6f) : heightShort ? kotlin.math.MathKt.roundToInt(((float) this.imageHeight) * 0.01f) : this.imageHeight;
                imageParams.height = newHeight;
                // height now holds how much the image shrank from its current height; the margin
                // below uses it to estimate the content's new height.
                height -= newHeight;
                // 4 is View.INVISIBLE and 0 is View.VISIBLE.
                image.setVisibility(heightShort ? 4 : 0);
            }
            image.setLayoutParams(imageParams);
            int measuredHeight = view != null ? view.getMeasuredHeight() : 0;
            // Centres the estimated content height on a line at 45% of the available height, using
            // integer division by 2. Example: 1800 available, content 600 and an image going from
            // 300 to 180 give 810 - (600 - 120) / 2 = 570.
            double topMargin = (((double) (root.getHeight() - measuredHeight)) * 0.45d) - ((contentHeight - height) / 2);
            if (topMargin < 0.0d) {
                topMargin = 0.0d;
            }
            ViewGroup.LayoutParams contentLayoutParams = content.getLayoutParams();
            FrameLayout.LayoutParams contentParams = contentLayoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) contentLayoutParams : null;
            if (contentParams != null) {
                // The extra view's measured height is added as an offset; with a 200-pixel view, a
                // margin of 570 becomes 770.
                contentParams.topMargin = measuredHeight + kotlin.math.MathKt.roundToInt(topMargin);
                content.setLayoutParams(contentParams);
            }
        }
    }
}
