// Stand-in for the vendor OplusDevicepolicyManager: device-policy data items, read here from the system property of the same name (null when unset).
package android.os.oplusdevicepolicy;

import android.os.RemoteException;
import android.os.SystemProperties;

public final class OplusDevicepolicyManager {
    private static final OplusDevicepolicyManager INSTANCE = new OplusDevicepolicyManager();

    private OplusDevicepolicyManager() {
    }

    public static OplusDevicepolicyManager getInstance() {
        return INSTANCE;
    }

    public String getData(String name, int type) throws RemoteException {
        String value = SystemProperties.get(name);
        return value.isEmpty() ? null : value;
    }
}
