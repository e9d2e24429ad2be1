/*
 * Wraps the lazily loaded networking-control manager, passing method names and parameter types to
 * FieldReader to call getPolicyList, getUidPolicy and setUidPolicy. Calls are skipped when the
 * manager is null, and results of an unexpected type fall back to null or 0.
 */
package app.networkcontrol.policy;

import app.datausage.FieldReader;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Map;

public final class NetworkingControlWrapper {
    public static final NetworkingControlWrapper INSTANCE = new NetworkingControlWrapper();
    private static final Lazy managerLazy = LazyKt.lazy(ManagerLoader.INSTANCE);

    private NetworkingControlWrapper() {
    }

    private final Object getManager() {
        // The first call runs ManagerLoader; later calls reuse its result.
        return managerLazy.getValue();
    }

    public final Map getPolicyList() {
        Object manager = getManager();
        Object result = manager != null ? FieldReader.INSTANCE.invokeNoArgs(manager, "getPolicyList") : null;
        if (result instanceof Map) {
            return (Map) result;
        }
        return null;
    }

    public final int getUidPolicy(int uid) {
        Object manager = getManager();
        Object result = manager != null ? FieldReader.INSTANCE.invokeMethod(manager, "getUidPolicy", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(uid)}) : null;
        if (result instanceof Integer) {
            return ((Number) result).intValue();
        }
        // A missing manager or a non-Integer result also gives 0, which matches a real policy 0.
        return 0;
    }

    public final void setUidPolicy(int uid, int policy) {
        Object manager = getManager();
        if (manager != null) {
            FieldReader.INSTANCE.invokeMethod(manager, "setUidPolicy", new Class[]{Integer.TYPE, Integer.TYPE}, new Object[]{Integer.valueOf(uid), Integer.valueOf(policy)});
        }
    }
}
