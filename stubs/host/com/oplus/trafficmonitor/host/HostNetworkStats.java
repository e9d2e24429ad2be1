// Stands in for the system's network stats service ("netstats": android.net.INetworkStatsService and its
// INetworkStatsSession), which Robolectric 4.18.1 does not serve. The framework's own NetworkStatsManager and
// android.app.usage.NetworkStats run on top of it. It keeps usage buckets and answers each session call by
// summing the buckets that the query's template, uid and time range select (a partly covered bucket counts
// in proportion to the time covered).
package com.oplus.trafficmonitor.host;

import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkIdentity;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.text.format.DateUtils;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

public final class HostNetworkStats {
    /** uid's rx/tx bytes on a network over [start, end). */
    public record Usage(int uid, NetworkIdentity net, long start, long end, long rx, long tx) {}

    public static final List<Usage> USAGE = new CopyOnWriteArrayList<>();

    public static void add(int uid, NetworkIdentity net, long start, long end, long rx, long tx) {
        USAGE.add(new Usage(uid, net, start, end, rx, tx));
    }

    /** The part of u's bytes that falls in [start, end) on a network that t matches, or null. */
    private static long[] part(Usage u, NetworkTemplate t, long start, long end) {
        long from = Math.max(start, u.start), to = Math.min(end, u.end), d = u.end - u.start;
        if (to <= from || !t.matches(u.net)) return null;
        return new long[] {from, to, u.rx * (to - from) / d, u.tx * (to - from) / d};
    }

    private static NetworkStats summary(NetworkTemplate t, long start, long end, boolean perUid) {
        Map<Integer, long[]> sums = new TreeMap<>();
        for (Usage u : USAGE) {
            long[] p = part(u, t, start, end);
            if (p == null) continue;
            long[] s = sums.computeIfAbsent(perUid ? u.uid : NetworkStats.UID_ALL, k -> new long[3]);
            s[0] += p[2]; s[1] += p[3]; s[2] = u.net.isMetered() ? NetworkStats.METERED_YES : NetworkStats.METERED_NO;
        }
        NetworkStats stats = new NetworkStats(System.currentTimeMillis(), sums.size());
        sums.forEach((uid, s) -> stats.insertEntry(null, uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE,
                (int) s[2], NetworkStats.ROAMING_NO, NetworkStats.DEFAULT_NETWORK_YES, s[0], 0, s[1], 0, 0));
        return stats;
    }

    private static NetworkStatsHistory history(NetworkTemplate t, Integer uid, long start, long end) {
        NetworkStatsHistory h = new NetworkStatsHistory(DateUtils.HOUR_IN_MILLIS);
        for (Usage u : USAGE) {
            long[] p = uid == null || uid == u.uid ? part(u, t, start, end) : null;
            if (p != null) h.recordData(p[0], p[1], p[2], p[3]);
        }
        return h;
    }

    /** Empties the buckets and serves "netstats" (calls not answered below return 0/null). */
    static void reset() {
        USAGE.clear();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createDelegatingProxy(INetworkStatsService.class, new Object() {
                    public INetworkStatsSession openSessionForUsageStats(int flags, String pkg) { return SESSION; }
                }));
    }

    private static final INetworkStatsSession SESSION = ReflectionHelpers.createDelegatingProxy(INetworkStatsSession.class, new Object() {
        public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate t, long start, long end) { return summary(t, start, end, false); }
        public NetworkStats getSummaryForAllUid(NetworkTemplate t, long start, long end, boolean tags) { return summary(t, start, end, true); }
        public NetworkStats getTaggedSummaryForAllUid(NetworkTemplate t, long start, long end) { return new NetworkStats(0, 0); }
        public NetworkStatsHistory getHistoryIntervalForNetwork(NetworkTemplate t, int fields, long start, long end) { return history(t, null, start, end); }
        public NetworkStatsHistory getHistoryIntervalForUid(NetworkTemplate t, int uid, int set, int tag, int fields, long start, long end) {
            return set <= NetworkStats.SET_DEFAULT && tag == NetworkStats.TAG_NONE ? history(t, uid, start, end)
                    : new NetworkStatsHistory(DateUtils.HOUR_IN_MILLIS);
        }
        public int[] getRelevantUids() { return USAGE.stream().mapToInt(Usage::uid).distinct().toArray(); }
    });
}
