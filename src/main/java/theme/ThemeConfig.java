package theme;

import com.oplus.trafficmonitor.R;

/** Theme styles of the app's dialogs. */
public final class ThemeConfig {
    public static final int dialogStyle = R.style.ThemeOverlay_MaterialComponents_Dialog_Alert;
    public static final int dialogColorTheme = R.style.DialogColorTheme;

    private ThemeConfig() {
    }
}
