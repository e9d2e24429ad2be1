/*
 * A no-argument Kotlin function that looks up the vendor networking-control manager class by name
 * and calls its static factory by reflection. NetworkingControlWrapper hands the shared instance
 * to a lazy holder, so the lookup runs on first use rather than at class load.
 */
package app.networkcontrol.policy;

import android.util.Log;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ManagerLoader extends Lambda implements Function0 {
    public static final ManagerLoader INSTANCE = new ManagerLoader();

    ManagerLoader() {
        super(0);
    }

    // Obtains the platform manager through its static factory method.
    @Override
    public final Object invoke() {
        Object objInvoke;
        try {
            Class<?> cls = Class.forName("android.net.OplusNetworkingControlManager");
            Method method = cls.getMethod("getOplusNetworkingControlManager", new Class[0]);
            objInvoke = method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            // Failures such as a missing class or method are logged here instead of being thrown
            // to the lazy holder's caller.
            objInvoke = Log.e("NetworkingControlManagerWrapper", "mNetworkingControlManager init err: " + e);
        }
        return objInvoke;
    }
}
