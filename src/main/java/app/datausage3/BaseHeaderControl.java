/*
 * Base for the header controllers above a data usage list. It keeps the list controller and cycle
 * presenter handed in by setters, plus an index and a selected position, and answers
 * DataUsageCallback queries from that state. The chart, summary, cycle and lifecycle hooks are
 * empty defaults that a subclass overrides, and only attachChart must be supplied. Both references
 * stay null until their setters run, so subclasses read them through the nullable getters.
 */
package app.datausage3;

import cycle.CycleHelper;

import app.datausage.CommonUtils;
import app.datausage.CommonUtils.ListData;

import android.net.NetworkTemplate;

import callback.DataUsageCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseHeaderControl implements DataUsageCallback {
    public static final BaseHeaderCompanion companion = new BaseHeaderCompanion(null);
    private @Nullable DataUsageListControl dataUsageList;
    private int index;
    private int position;
    private WlanDataUsagePresenter cycleList;

    public abstract void attachChart();

    public void onDetach() {
    }

    public void release() {
    }

    public final void setDataUsageList(@NotNull DataUsageListControl dataUsageList) {
        Intrinsics.checkNotNullParameter(dataUsageList, "dataUsageList");
        this.dataUsageList = dataUsageList;
    }

    @Override
    public int getCurrentPosition(int index) {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    protected final int getIndex() {
        return this.index;
    }

    protected final int getPosition() {
        return this.position;
    }

    protected final @Nullable DataUsageListControl getDataUsageList() {
        return this.dataUsageList;
    }

    /** The sub id of a SIM slot (the list controller only logs it). */
    @Override
    public int getSubId(int slotId) {
        return CommonUtils.getSubId(slotId);
    }

    @Override
    public void onCycleChanged(int index, Long startTime, Long endTime, int blockId) {
    }

    public void onUsageUpdated(@NotNull CycleHelper.CycleTemplateData usage) {
        Intrinsics.checkNotNullParameter(usage, "usage");
    }

    /**
     * Takes the presenter whose time range a subclass updates when the cycle changes; getCycleList
     * returns null until this is called.
     */
    public final void setCycleList(@NotNull WlanDataUsagePresenter dataUsageList) {
        Intrinsics.checkNotNullParameter(dataUsageList, "dataUsageList");
        this.cycleList = dataUsageList;
    }

    protected final @Nullable WlanDataUsagePresenter getCycleList() {
        return this.cycleList;
    }

    public void updateChart(@NotNull List histogramList, @NotNull NetworkTemplate networkTemplate, long focusTime) {
        Intrinsics.checkNotNullParameter(histogramList, "histogramList");
        Intrinsics.checkNotNullParameter(networkTemplate, "template");
    }

    public void updateSummary(@NotNull List<ListData> data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public void onRefresh() {
    }

    public void onResume() {
    }

    public static final class BaseHeaderCompanion {
        private BaseHeaderCompanion() {
        }

        public /* synthetic */ BaseHeaderCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
