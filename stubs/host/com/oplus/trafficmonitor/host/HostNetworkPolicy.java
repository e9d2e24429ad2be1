// Stands in for the system's network policy service ("netpolicy": android.net.INetworkPolicyManager), which
// Robolectric 4.18.1 does not serve. The framework's own NetworkPolicyManager runs on top of it, and code that
// takes the binder itself (ServiceManager.getService("netpolicy"), INetworkPolicyManager.Stub.asInterface)
// gets the same object. It keeps network policies, uid policies and restrict-background.
package com.oplus.trafficmonitor.host;

import android.content.Context;
import android.net.INetworkPolicyManager;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

public final class HostNetworkPolicy {
    public static final List<NetworkPolicy> POLICIES = new CopyOnWriteArrayList<>();
    public static final Map<Integer, Integer> UID_POLICIES = new ConcurrentSkipListMap<>();
    public static volatile boolean restrictBackground;

    /** Puts p in place of the policy with the same template. */
    public static void put(NetworkPolicy p) {
        POLICIES.removeIf(o -> o.template.equals(p.template));
        POLICIES.add(p);
    }

    /** Forgets all state and serves "netpolicy" (calls not answered below return 0/null). */
    static void reset() {
        POLICIES.clear();
        UID_POLICIES.clear();
        restrictBackground = false;
        ShadowServiceManager.addBinderService(Context.NETWORK_POLICY_SERVICE, INetworkPolicyManager.class,
                ReflectionHelpers.createDelegatingProxy(INetworkPolicyManager.class, new Object() {
            public void setUidPolicy(int uid, int policy) { UID_POLICIES.put(uid, policy); }
            public void addUidPolicy(int uid, int policy) { setUidPolicy(uid, getUidPolicy(uid) | policy); }
            public void removeUidPolicy(int uid, int policy) { setUidPolicy(uid, getUidPolicy(uid) & ~policy); }
            public int getUidPolicy(int uid) { return UID_POLICIES.getOrDefault(uid, 0); }
            public int[] getUidsWithPolicy(int policy) {
                return UID_POLICIES.entrySet().stream().filter(e -> (e.getValue() & policy) != 0 || e.getValue() == policy)
                        .mapToInt(Map.Entry::getKey).toArray();
            }
            public void setNetworkPolicies(NetworkPolicy[] policies) { POLICIES.clear(); POLICIES.addAll(List.of(policies)); }
            public NetworkPolicy[] getNetworkPolicies(String pkg) { return POLICIES.toArray(new NetworkPolicy[0]); }
            public void snoozeLimit(NetworkTemplate t) {
                for (NetworkPolicy p : POLICIES) if (p.template.equals(t)) p.lastLimitSnooze = System.currentTimeMillis();
            }
            public void setRestrictBackground(boolean on) { restrictBackground = on; }
            public boolean getRestrictBackground() { return restrictBackground; }
        }));
    }
}
