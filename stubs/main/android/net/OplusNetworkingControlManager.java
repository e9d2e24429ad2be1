// Stand-in for the vendor OplusNetworkingControlManager (reached by reflection): keeps each uid's network-access policy (0 = allowed).
package android.net;

import java.util.HashMap;
import java.util.Map;

public final class OplusNetworkingControlManager {
    private static final OplusNetworkingControlManager INSTANCE = new OplusNetworkingControlManager();
    private final Map<Integer, Integer> policies = new HashMap<>();

    private OplusNetworkingControlManager() {
    }

    public static OplusNetworkingControlManager getOplusNetworkingControlManager() {
        return INSTANCE;
    }

    /** Every uid whose policy is not 0, with its policy. */
    public synchronized Map<Integer, Integer> getPolicyList() {
        return new HashMap<>(policies);
    }

    public synchronized int getUidPolicy(int uid) {
        Integer policy = policies.get(uid);
        return policy != null ? policy : 0;
    }

    public synchronized void setUidPolicy(int uid, int policy) {
        if (policy == 0) {
            policies.remove(uid);
        } else {
            policies.put(uid, policy);
        }
    }
}
