/*
 * Draws a rectangle with rounded corners, built from cubic Bézier segments, into a caller-supplied
 * Path. createShapePath resets the path, stores the rectangle and two scale factors in static
 * fields, moves to the middle of the top edge, and adds the corners clockwise: top-right,
 * bottom-right, bottom-left, top-left. It then closes the path. Each corner helper reads those
 * fields, draws a line along its edge to where its curve starts, then adds three cubic segments
 * ending on the next edge.
 */
package app.datausage;

import android.graphics.Path;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class PathShapeBuilder {
    private static float aspectRatio = 0.0f;
    private static float bottom = 0.0f;
    private static float cornerFactor = 0.0f;
    private static float height = 0.0f;
    public static final PathShapeBuilder INSTANCE = new PathShapeBuilder();
    private static float left = 0.0f;
    /**
     * Below 1 only when aspectRatio exceeds 0.5; it shortens how far each corner reaches along its
     * edges.
     */
    private static float leftScale = 0.0f;
    private static float right = 0.0f;
    /**
     * Above 1 only when aspectRatio exceeds 0.6; it stretches the outermost control points.
     */
    private static float rightScale = 0.0f;
    private static float top = 0.0f;
    private static float width = 0.0f;

    private PathShapeBuilder() {
    }

    private final void addBottomLeftCurve(boolean isFirst, Path path, float progress) {
        // Every call in this class passes true; false gives a sharp corner drawn as a single line
        // to the vertex.
        if (!isFirst) {
            path.lineTo(left, top + height);
            return;
        }
        // Each offset is a coefficient for radius 100, scaled by progress / 100, where progress is
        // the border radius. The curve's start point is clamped at the edge's midpoint, so the
        // line ends from two corners on one edge never cross.
        path.lineTo(left + kotlin.ranges.RangesKt.coerceAtMost(width / 2.0f, leftScale * (128.19f * (progress / 100.0f))), top + height);
        path.cubicTo(left + (83.62f * (progress / 100.0f) * rightScale), top + height, left + (67.45f * (progress / 100.0f)), top + height + ((-4.64f) * (progress / 100.0f)), left + (51.16f * (progress / 100.0f)), top + height + ((-13.36f) * (progress / 100.0f)));
        path.cubicTo(left + (34.86f * (progress / 100.0f)), top + height + ((-22.07f) * (progress / 100.0f)), left + (22.07f * (progress / 100.0f)), top + height + ((-34.86f) * (progress / 100.0f)), left + (13.36f * (progress / 100.0f)), top + height + ((-51.16f) * (progress / 100.0f)));
        // Mirrors the top-left curve with the y offsets negated, ending on the left edge.
        path.cubicTo(left + (4.64f * (progress / 100.0f)), top + height + ((-67.45f) * (progress / 100.0f)), left, top + height + ((-83.62f) * (progress / 100.0f) * rightScale), left, top + kotlin.ranges.RangesKt.coerceAtLeast(height / 2.0f, height - (128.19f * (progress / 100.0f) * leftScale)));
    }

    private final void addBottomRightCurve(boolean isFirst, Path path, float progress) {
        if (!isFirst) {
            path.lineTo(left + width, top + height);
            return;
        }
        // The curve starts on the right edge at a reach measured up from the bottom, and it never
        // goes above the vertical midpoint.
        path.lineTo(left + width, top + kotlin.ranges.RangesKt.coerceAtLeast(height / 2.0f, height - (128.19f * (progress / 100.0f) * leftScale)));
        path.cubicTo(left + width, top + height + ((-83.62f) * (progress / 100.0f) * rightScale), (left + width) - (4.64f * (progress / 100.0f)), top + height + ((-67.45f) * (progress / 100.0f)), (left + width) - (13.36f * (progress / 100.0f)), top + height + ((-51.16f) * (progress / 100.0f)));
        path.cubicTo((left + width) - (22.07f * (progress / 100.0f)), top + height + ((-34.86f) * (progress / 100.0f)), (left + width) - (34.86f * (progress / 100.0f)), top + height + ((-22.07f) * (progress / 100.0f)), (left + width) - (51.16f * (progress / 100.0f)), top + height + ((-13.36f) * (progress / 100.0f)));
        path.cubicTo((left + width) - (67.45f * (progress / 100.0f)), top + height + ((-4.64f) * (progress / 100.0f)), (left + width) - (83.62f * (progress / 100.0f) * rightScale), top + height, left + kotlin.ranges.RangesKt.coerceAtLeast(width / 2.0f, width - (128.19f * (progress / 100.0f) * leftScale)), top + height);
    }

    // Builds a rectangle with smoothly rounded corners; the radius is set against half the shorter side.
    public static final Path createShapePath(Path path, RectF rectF, float borderRadius) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(rectF, "rectF");
        // A negative radius becomes 0, which collapses every offset and gives a plain rectangle.
        if (borderRadius < 0.0f) {
            borderRadius = 0.0f;
        }
        path.reset();
        left = rectF.left;
        right = rectF.right;
        bottom = rectF.bottom;
        top = rectF.top;
        width = right - left;
        height = bottom - top;
        // Example: a 200 by 100 rectangle with radius 40 gives 40 / 50 = 0.8.
        aspectRatio = borderRadius / kotlin.ranges.RangesKt.coerceAtMost(width / 2.0f, height / 2.0f);
        float ratio = aspectRatio;
        if (ratio > 0.5d) {
            // For 0.8, cornerFactor becomes 0.75 and leftScale becomes about 0.896. The corner
            // then reaches 128.19 * 0.4 * 0.896 ≈ 45.9 along each edge, inside the clamp of 50.
            rightScale = (ratio - 0.5f) / 0.4f;
            cornerFactor = kotlin.ranges.RangesKt.coerceAtMost(1.0f, rightScale);
            leftScale = 1.0f - (0.13877845f * cornerFactor);
        } else {
            leftScale = 1.0f;
        }
        float currentRatio = aspectRatio;
        if (currentRatio > 0.6f) {
            // For 0.8, rightScale becomes 1 + 0.667 * 0.042454 ≈ 1.028. This block always
            // reassigns rightScale, so the first block's value only feeds cornerFactor.
            cornerFactor = (currentRatio - 0.6f) / 0.3f;
            rightScale = 1.0f + (kotlin.ranges.RangesKt.coerceAtMost(1.0f, cornerFactor) * 0.042454004f);
        } else {
            rightScale = 1.0f;
        }
        // The corners must stay in this clockwise order, because each helper's first line
        // continues from where the previous corner ended.
        path.moveTo(left + (width / 2.0f), top);
        PathShapeBuilder pathShapeBuilder = INSTANCE;
        pathShapeBuilder.addTopRightCurve(true, path, borderRadius);
        pathShapeBuilder.addBottomRightCurve(true, path, borderRadius);
        pathShapeBuilder.addBottomLeftCurve(true, path, borderRadius);
        pathShapeBuilder.addTopLeftCurve(true, path, borderRadius);
        path.close();
        return path;
    }

    private final void addTopLeftCurve(boolean isFirst, Path path, float progress) {
        if (!isFirst) {
            path.lineTo(left, top);
            return;
        }
        float x = left;
        float y = top;
        float scale = progress / 100.0f;
        // The line runs up the left edge from the bottom-left corner's end to where this curve
        // starts, at most half the height below the top.
        path.lineTo(x, y + kotlin.ranges.RangesKt.coerceAtMost(height / 2.0f, (128.19f * scale) * leftScale));
        path.cubicTo(x, y + (scale * 83.62f * rightScale), x + (4.64f * scale), y + (scale * 67.45f), x + (scale * 13.36f), y + (scale * 51.16f));
        path.cubicTo(x + (scale * 22.07f), y + (scale * 34.86f), x + (scale * 34.86f), y + (scale * 22.07f), x + (scale * 51.16f), y + (scale * 13.36f));
        path.cubicTo(x + (scale * 67.45f), y + (scale * 4.64f), x + (scale * 83.62f * rightScale), y, x + kotlin.ranges.RangesKt.coerceAtMost(width / 2.0f, (128.19f * scale) * leftScale), y);
    }

    private final void addTopRightCurve(boolean isFirst, Path path, float borderRadius) {
        if (!isFirst) {
            path.lineTo(left + width, top);
            return;
        }
        path.lineTo(left + kotlin.ranges.RangesKt.coerceAtLeast(width / 2.0f, width - ((128.19f * (borderRadius / 100.0f)) * leftScale)), top);
        // Mirrors addTopLeftCurve with the x offsets measured back from the right edge; here
        // borderRadius plays the role of progress.
        path.cubicTo((left + width) - (83.62f * (borderRadius / 100.0f) * rightScale), top, (left + width) - (67.45f * (borderRadius / 100.0f)), top + (4.64f * (borderRadius / 100.0f)), (left + width) - (51.16f * (borderRadius / 100.0f)), top + (13.36f * (borderRadius / 100.0f)));
        path.cubicTo((left + width) - (34.86f * (borderRadius / 100.0f)), top + (22.07f * (borderRadius / 100.0f)), (left + width) - (22.07f * (borderRadius / 100.0f)), top + (34.86f * (borderRadius / 100.0f)), (left + width) - (13.36f * (borderRadius / 100.0f)), top + (51.16f * (borderRadius / 100.0f)));
        path.cubicTo((left + width) - (4.64f * (borderRadius / 100.0f)), top + (67.45f * (borderRadius / 100.0f)), left + width, top + (83.62f * (borderRadius / 100.0f) * rightScale), left + width, top + kotlin.ranges.RangesKt.coerceAtMost(height / 2.0f, (128.19f * (borderRadius / 100.0f)) * leftScale));
    }
}
