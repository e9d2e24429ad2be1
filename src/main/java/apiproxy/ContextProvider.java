/*
 * Supplies the application's Context as a Kotlin zero-argument function, whose single shared
 * instance initializes the lazy context in TrafficApiProxy.
 */
package apiproxy;

import android.content.Context;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContextProvider extends Lambda<Context> implements Function0<Context> {
    public static final ContextProvider instance = new ContextProvider();

    ContextProvider() {
        super(0);
    }

    @Override
    public final Context invoke() {
        return TrafficMonitorApplication.Companion.getAppContext();
    }
}
