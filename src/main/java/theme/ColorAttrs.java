/*
 * Maps each colour role to a platform theme attribute from android.R.attr, so the colours follow
 * whichever theme is resolving them.
 */
package theme;

/** Theme attributes that the app reads colours from (COUIContextUtil.getAttrColor). */
public final class ColorAttrs {
    public static final int barBackgroundColor = android.R.attr.colorBackground;
    public static final int navigationBarColor = android.R.attr.navigationBarColor;
    public static final int enabledTextColor = android.R.attr.textColorPrimary;
    public static final int disabledTextColor = android.R.attr.textColorTertiary;
    /** Summary text, enabled and disabled. */
    public static final int A = android.R.attr.textColorSecondary;
    public static final int v = android.R.attr.textColorTertiary;
    /**
     * These three are the histogram's bar, selected bar and base colours.
     */
    public static final int histogramBarColor = android.R.attr.colorAccent;
    public static final int histogramSelectedColor = android.R.attr.colorPrimary;
    public static final int histogramBaseColor = android.R.attr.colorControlHighlight;

    private ColorAttrs() {
    }
}
