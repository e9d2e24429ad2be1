package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class Interpolators {
    public static final TimeInterpolator LINEAR = new LinearInterpolator();
    public static final TimeInterpolator EASE_IN_OUT = new FastOutSlowInInterpolator();
    public static final TimeInterpolator EASE_IN = new FastOutLinearInInterpolator();
    public static final TimeInterpolator EASE_OUT = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

    public static float lerpFloat(float start, float end, float fraction) {
        // Returns start at fraction = 0 and end at fraction = 1; values outside 0..1 extrapolate, e.g.
        // lerpFloat(10, 20, 0.25) = 12.5.
        return (fraction * (end - start)) + start;
    }

    // Interpolates from start to end while input moves from inputStart to inputEnd, clamped outside that range.
    public static float clampedLerp(float start, float end, float inputStart, float inputEnd, float input) {
        // When inputStart equals inputEnd one of the first two checks always holds, so the division is never
        // reached.
        return input <= inputStart ? start : input >= inputEnd ? end : lerpFloat(start, end, (input - inputStart) / (inputEnd - inputStart));
    }

    public static int lerpInt(int start, int end, float fraction) {
        // Only the offset is rounded, e.g. lerpInt(0, 3, 0.5) = 0 + round(1.5) = 2.
        return start + Math.round(fraction * (end - start));
    }
}
