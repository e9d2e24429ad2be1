/*
 * Extends Paint with constructors that can preset a PorterDuff transfer mode, a setAlpha that
 * clamps its argument before storing it, and a setTextLocales that discards every call.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

/* Paint whose alpha is clamped to the range 0..255. */

public class ClampedPaint extends Paint {

    public ClampedPaint() {
        super();
    }

    public ClampedPaint(int flags) {
        super(flags);
    }

    /** Text locales are ignored. */
    @Override
    public void setTextLocales(LocaleList locales) {}

    public ClampedPaint(PorterDuff.Mode porterDuffMode) {
        super();
        applyMode(porterDuffMode);
    }

    public ClampedPaint(int flags, PorterDuff.Mode porterDuffMode) {
        super(flags);
        applyMode(porterDuffMode);
    }

    /**
     * Wraps the mode in a new PorterDuffXfermode and sets it, replacing any transfer mode already
     * set.
     */
    private void applyMode(PorterDuff.Mode mode) {
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int alpha) {
        // For example, 300 is stored as 255 and -20 as 0; values already in range pass through
        // unchanged.
        super.setAlpha(MathUtils.clamp(alpha, 0,255));
    }
}
