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

    /**
     * The manager comes from ManagerLoader and may be null.
     */
    private final Object getManager() {
        return managerLazy.getValue();
    }

    public final Map getPolicyList() {
        Object obj = getManager();
        // Anything other than a Map result, including a missing manager, yields null.
        Object objInvokeNoArgs = obj != null ? FieldReader.INSTANCE.invokeNoArgs(obj, "getPolicyList") : null;
        if (objInvokeNoArgs instanceof Map) {
            return (Map) objInvokeNoArgs;
        }
        return null;
    }

    public final int getUidPolicy(int uid) {
        Object obj = getManager();
        // A missing manager or a non-Integer result yields 0, the same as a real policy 0.
        Object objInvokeMethod = obj != null ? FieldReader.INSTANCE.invokeMethod(obj, "getUidPolicy", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(uid)}) : null;
        if (objInvokeMethod instanceof Integer) {
            return ((Number) objInvokeMethod).intValue();
        }
        return 0;
    }

    public final void setUidPolicy(int uid, int policy) {
        Object obj = getManager();
        // Without a manager, the write is silently dropped.
        if (obj != null) {
            FieldReader.INSTANCE.invokeMethod(obj, "setUidPolicy", new Class[]{Integer.TYPE, Integer.TYPE}, new Object[]{Integer.valueOf(uid), Integer.valueOf(policy)});
        }
    }
}
