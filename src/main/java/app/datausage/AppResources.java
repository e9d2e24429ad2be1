package app.datausage;

import android.content.Context;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import b4.Lazy;

public final class AppResources {
    public static final AppResources INSTANCE = new AppResources();
    /**
     * Captured when the class is first loaded, so the application context must already exist by
     * then. The loaders read it later.
     */
    private static final Context appContext = TrafficMonitorApplication.Companion.getAppContext();
    /**
     * Each loader is wrapped in a Lazy holder and reached through getValue in the getters below.
     */
    private static final Lazy title = b4.f_2.a(TitleLoader.INSTANCE);
    private static final Lazy subtitle = b4.f_2.a(SubtitleLoader.INSTANCE);
    private static final Lazy shortLabel = b4.f_2.a(ShortLabelLoader.INSTANCE);

    private AppResources() {
    }

    public static final Context getAppContext() {
        return appContext;
    }

    public final String getShortLabel() {
        return (String) shortLabel.getValue();
    }

    public final String getTitle() {
        return (String) title.getValue();
    }

    public final String getSubtitle() {
        return (String) subtitle.getValue();
    }
}
