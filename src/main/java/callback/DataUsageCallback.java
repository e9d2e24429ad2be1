package callback;

/** What a usage chart and its lists ask of their screen: the sub id of a slot, the page, cycle changes. */
public interface DataUsageCallback {
    int getSubId(int slotId);

    int getCurrentPosition(int slotId);

    void onCycleChanged(int position, Long startTime, Long endTime, int slotId);
}
