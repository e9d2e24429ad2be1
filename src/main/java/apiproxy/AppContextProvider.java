/*
 * Wraps the application Context in a stateless no-argument Kotlin function singleton; each invoke
 * call reads it afresh from TrafficMonitorApplication.Companion.getContext().
 */
package apiproxy;

import android.content.Context;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppContextProvider extends Lambda implements Function0 {
   public static final AppContextProvider INSTANCE = new AppContextProvider();

   AppContextProvider() {
      super(0);
   }

   @Override
   public final Context invoke() {
      return TrafficMonitorApplication.Companion.getContext();
   }
}
