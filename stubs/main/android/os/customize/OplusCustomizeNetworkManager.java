// Stand-in for the vendor OplusCustomizeNetworkManager (enterprise/MDM network rules): the host device has no MDM rules, so its block lists are empty and no app has a control mode.
package android.os.customize;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class OplusCustomizeNetworkManager {
    private static final OplusCustomizeNetworkManager INSTANCE = new OplusCustomizeNetworkManager();

    private OplusCustomizeNetworkManager() {
    }

    public static OplusCustomizeNetworkManager getInstance(Context context) {
        return INSTANCE;
    }

    public List<String> getAppMeteredDataBlackList() throws RemoteException {
        return new ArrayList<>();
    }

    public List<String> getAppWlanDataBlackList() throws RemoteException {
        return new ArrayList<>();
    }

    /** Looked up by reflection (ThirdAppManager.getNetworkMode). */
    public String getNetworkControlMode(String packageName) {
        return null;
    }
}
