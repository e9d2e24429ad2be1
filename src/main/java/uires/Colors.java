package uires;

import com.oplus.trafficmonitor.R;

/** Colour ids of UsageInfoPreference: the enabled title. */
public final class Colors {
    public static final int enabled_title_color = R.color.enabled_title_color;

    private Colors() {
    }
}
