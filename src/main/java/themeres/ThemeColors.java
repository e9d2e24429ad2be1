package themeres;

import com.oplus.trafficmonitor.R;

/** Colour ids of UsageInfoPreference: the disabled title. */
public final class ThemeColors {
    public static final int disabled_title_color = R.color.disabled_title_color;

    private ThemeColors() {
    }
}
