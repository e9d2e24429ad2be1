package cycle;

/** One cycle of a uid's usage: its bounds and the bytes (received + sent) used in it. */
public class CycleData {
    private final long startTime;
    private final long endTime;
    private final long totalUsage;

    public CycleData(long startTime, long endTime, long totalUsage) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalUsage = totalUsage;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTotalUsage() {
        return totalUsage;
    }
}
