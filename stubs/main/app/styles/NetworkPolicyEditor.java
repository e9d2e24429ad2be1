// Stand-in for SettingsLib NetworkPolicyEditor: an editable copy of NetworkPolicyManager's network policies (cycle day, warning, limit), written back as a whole.
package app.styles;

import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a copy of NetworkPolicyManager's policies, taken at construction and again by read(), and
 * finds a policy by template equality. A policy made by getOrCreatePolicy goes only into the copy
 * until write(). setPolicyCycleDay writes the whole list on the calling thread, where
 * SettingsLib's editor writes asynchronously.
 */
public class NetworkPolicyEditor {
    private final NetworkPolicyManager policyManager;
    private final List<NetworkPolicy> policies = new ArrayList<>();

    public NetworkPolicyEditor(NetworkPolicyManager policyManager) {
        this.policyManager = policyManager;
        read();
    }

    /** Replaces the copy with the policies the manager holds now. */
    public void read() {
        NetworkPolicy[] current = policyManager.getNetworkPolicies();
        policies.clear();
        if (current != null) {
            policies.addAll(Arrays.asList(current));
        }
    }

    public void write() {
        policyManager.setNetworkPolicies(policies.toArray(new NetworkPolicy[0]));
    }

    public NetworkPolicy getPolicy(NetworkTemplate template) {
        for (NetworkPolicy policy : policies) {
            if (policy.template.equals(template)) {
                return policy;
            }
        }
        return null;
    }

    /** A template without a policy gets one that starts its cycle today and has no warning or limit. */
    public NetworkPolicy getOrCreatePolicy(NetworkTemplate template) {
        NetworkPolicy policy = getPolicy(template);
        if (policy == null) {
            ZoneId zone = ZoneId.systemDefault();
            policy = new NetworkPolicy(template, NetworkPolicy.buildRule(ZonedDateTime.now(zone).getDayOfMonth(), zone),
                    NetworkPolicy.WARNING_DISABLED, NetworkPolicy.LIMIT_DISABLED,
                    NetworkPolicy.SNOOZE_NEVER, NetworkPolicy.SNOOZE_NEVER, true, true);
            policies.add(policy);
        }
        return policy;
    }

    public int getPolicyCycleDay(NetworkTemplate template) {
        NetworkPolicy policy = getPolicy(template);
        if (policy == null || policy.cycleRule == null || !policy.cycleRule.isMonthly()) {
            return NetworkPolicy.CYCLE_NONE;
        }
        return policy.cycleRule.start.getDayOfMonth();
    }

    public void setPolicyCycleDay(NetworkTemplate template, int cycleDay, String cycleTimezone) {
        NetworkPolicy policy = getOrCreatePolicy(template);
        policy.cycleRule = NetworkPolicy.buildRule(cycleDay, ZoneId.of(cycleTimezone));
        policy.inferred = false;
        policy.clearSnooze();
        write();
    }

    public long getPolicyLimitBytes(NetworkTemplate template) {
        NetworkPolicy policy = getPolicy(template);
        return policy != null ? policy.limitBytes : NetworkPolicy.LIMIT_DISABLED;
    }

    public long getPolicyWarningBytes(NetworkTemplate template) {
        NetworkPolicy policy = getPolicy(template);
        return policy != null ? policy.warningBytes : NetworkPolicy.WARNING_DISABLED;
    }
}
