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

    public static float lerpFloat(float f, float f2, float f3) {
        // Returns f at f3 = 0 and f2 at f3 = 1; values outside 0..1 extrapolate, e.g.
        // lerpFloat(10, 20, 0.25) = 12.5.
        return (f3 * (f2 - f)) + f;
    }

    // Interpolates from f to f2 while f5 moves from f3 to f4, clamped outside that range.
    public static float clampedLerp(float f, float f2, float f3, float f4, float f5) {
        // When f3 equals f4 one of the first two checks always holds, so the division is never
        // reached.
        return f5 <= f3 ? f : f5 >= f4 ? f2 : lerpFloat(f, f2, (f5 - f3) / (f4 - f3));
    }

    public static int lerpInt(int i, int i2, float f) {
        // Only the offset is rounded, e.g. lerpInt(0, 3, 0.5) = 0 + round(1.5) = 2.
        return i + Math.round(f * (i2 - i));
    }
}
