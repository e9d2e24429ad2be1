/*
 * Holds the application context and three display strings. Each string is loaded from resources by
 * its loader on the first getter call, and the Kotlin lazy wrapper caches it after that.
 */
package app.datausage;

import android.content.Context;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import kotlin.Lazy;

public final class AppResources {
    public static final AppResources INSTANCE = new AppResources();
    /**
     * Read once, when the class first initializes. The loaders read the context through this
     * field, so a later change to the application's context is not seen here.
     */
    private static final Context appContext = TrafficMonitorApplication.Companion.getAppContext();
    private static final Lazy title = kotlin.LazyKt.lazy(TitleLoader.INSTANCE);
    private static final Lazy subtitle = kotlin.LazyKt.lazy(SubtitleLoader.INSTANCE);
    private static final Lazy shortLabel = kotlin.LazyKt.lazy(ShortLabelLoader.INSTANCE);

    private AppResources() {
    }

    public static final Context getAppContext() {
        return appContext;
    }

    public static final String getShortLabel() {
        return (String) shortLabel.getValue();
    }

    public static final String getTitle() {
        return (String) title.getValue();
    }

    public static final String getSubtitle() {
        return (String) subtitle.getValue();
    }
}
