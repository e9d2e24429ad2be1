package cycle;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.text.format.DateUtils;
import android.util.Range;
import android.util.RecurrenceRule;

import app.styles.NetworkPolicyEditor;

import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.view.common.chart.DataUsagHistogramView;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Billing cycles and usage of a network template. The cycle comes from the template's policy
 * (its cycle day), or is the calendar month when there is no monthly policy. Usage is read through
 * NetworkStatsManager; limit and warning come from the policy.
 */
public class CycleHelper {
    private final Context context = TrafficMonitorApplication.getAppContext();

    /** Current cycle (first), previous cycle (second), and the current cycle's levels. */
    public static final class CycleTemplateData {
        public long firstStart;
        public long firstEnd;
        public long secondStart;
        public long secondEnd;
        public long usageLevel;
        public long limitLevel;
        public long warningLevel;
        /** The current cycle as a date range. */
        public String period;
    }

    /** One bar per day from startTime (inclusive) to endTime (exclusive). */
    public static final class UsageSummaryEntry {
        public final long startTime;
        public final long endTime;
        public final List<DataUsagHistogramView.UsageData> values = new ArrayList<>();

        UsageSummaryEntry(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    public NetworkPolicy getPolicy(NetworkTemplate template) {
        return new NetworkPolicyEditor(NetworkPolicyManager.from(context)).getPolicy(template);
    }

    /** Bytes received and sent on the template's networks from start to end. */
    public long getTotalUsage(NetworkTemplate template, long start, long end) {
        NetworkStats.Bucket bucket = context.getSystemService(NetworkStatsManager.class).querySummaryForDevice(template, start, end);
        return bucket == null ? 0 : bucket.getRxBytes() + bucket.getTxBytes();
    }

    public long queryTotal(NetworkTemplate template, long start, long end) {
        return getTotalUsage(template, start, end);
    }

    public void fillCycleData(NetworkTemplate template, CycleTemplateData data) {
        NetworkPolicy policy = getPolicy(template);
        RecurrenceRule rule = policy != null && policy.cycleRule.isMonthly() ? policy.cycleRule : NetworkPolicy.buildRule(1, ZoneId.systemDefault());
        // The iterator starts at the cycle that holds now and goes back in time.
        Iterator<Range<ZonedDateTime>> cycles = rule.cycleIterator();
        Range<ZonedDateTime> current = cycles.next();
        Range<ZonedDateTime> previous = cycles.next();
        data.firstStart = current.getLower().toInstant().toEpochMilli();
        data.firstEnd = current.getUpper().toInstant().toEpochMilli();
        data.secondStart = previous.getLower().toInstant().toEpochMilli();
        data.secondEnd = previous.getUpper().toInstant().toEpochMilli();
    }

    public void fillTemplateData(NetworkTemplate template, CycleTemplateData data) {
        fillCycleData(template, data);
    }

    /** The cycles, the usage of the current one, and the policy's limit and warning (0 when off). */
    public CycleTemplateData getDataUsageInfo(NetworkTemplate template) {
        CycleTemplateData data = new CycleTemplateData();
        fillCycleData(template, data);
        data.usageLevel = getTotalUsage(template, data.firstStart, data.firstEnd);
        NetworkPolicy policy = getPolicy(template);
        if (policy != null) {
            data.limitLevel = Math.max(policy.limitBytes, 0);
            data.warningLevel = Math.max(policy.warningBytes, 0);
        }
        data.period = formatCycleRange(data.firstStart, data.firstEnd);
        return data;
    }

    /**
     * Daily usage from start to end. slot tells whose bar it is: 0 and 1 are the SIM slots, 2 is
     * WLAN.
     */
    public UsageSummaryEntry loadUsageEntry(NetworkTemplate template, long start, long end, int slot) {
        UsageSummaryEntry entry = new UsageSummaryEntry(start, end);
        entry.values.addAll(loadDays(template, start, end, slot));
        return entry;
    }

    public UsageSummaryEntry getUsageSummary(NetworkTemplate template, long start, long end, int slot) {
        return loadUsageEntry(template, start, end, slot);
    }

    public UsageSummaryEntry queryUsageSummary(NetworkTemplate template, long start, long end, int slot) {
        return loadUsageEntry(template, start, end, slot);
    }

    /** Reads an entry's days again (today's usage grows); a missing entry is left alone. */
    public void refreshUsageEntry(NetworkTemplate template, int slot, UsageSummaryEntry entry) {
        if (entry == null) {
            return;
        }
        List<DataUsagHistogramView.UsageData> days = loadDays(template, entry.startTime, entry.endTime, slot);
        entry.values.clear();
        entry.values.addAll(days);
    }

    public void refreshUsageSummary(NetworkTemplate template, int slot, UsageSummaryEntry entry) {
        refreshUsageEntry(template, slot, entry);
    }

    public void updateUsageSummary(NetworkTemplate template, int slot, UsageSummaryEntry entry) {
        refreshUsageEntry(template, slot, entry);
    }

    private List<DataUsagHistogramView.UsageData> loadDays(NetworkTemplate template, long start, long end, int slot) {
        List<DataUsagHistogramView.UsageData> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        while (day.getTimeInMillis() < end) {
            long dayStart = day.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
            float usage = getTotalUsage(template, dayStart, Math.min(day.getTimeInMillis(), end));
            days.add(new DataUsagHistogramView.UsageData(slot == 0 ? usage : 0, slot == 1 ? usage : 0, slot == 2 ? usage : 0));
        }
        return days;
    }

    /** The start day of a cycle, for example "Mar 5". */
    public String formatCycleStart(long start) {
        return DateUtils.formatDateTime(context, start, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** The month of a calendar-month cycle, for example "March 2024". */
    public String formatMonth(long start) {
        return DateUtils.formatDateTime(context, start, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    public String formatCycleRange(long start, long end) {
        return DateUtils.formatDateRange(context, start, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
