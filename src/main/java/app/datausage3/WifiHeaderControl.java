/*
 * Drives the WLAN header above the data usage list: a histogram chart pager, plus a summary row of
 * up to three app icons that opens the full list. The constructor selects position 1 and binds
 * views from the activity. updateChart feeds histogram pages to the chart control, updateSummary
 * fills or greys out the icon row, and release frees the pager. Cycle swipes go through
 * onCycleChanged, which debounces them on a weakly referencing handler before updateCycleData
 * passes the new start and end to the cycle presenter.
 */
package app.datausage3;

import app.datausage.ChartUtils;
import app.datausage.CommonUtils;
import app.datausage.CommonUtils.ListData;
import app.datausage.LogUtils;

import android.content.Intent;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.coui.appcompat.contextutil.COUIContextUtil;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.common.chart.DataUsagHistogramView;
import com.oplus.trafficmonitor.view.common.chart.DataUsageChartControl;
import com.oplus.trafficmonitor.view.datausagelist.DataUsageListActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import theme.ColorAttrs;

public final class WifiHeaderControl extends BaseHeaderControl {
    public static final WifiHeaderCompanion companion2 = new WifiHeaderCompanion(null);
    private final FragmentActivity activity;
    private @Nullable DataUsageChartControl chartView;
    /**
     * Page state shared with the chart control across init, refresh, update and release; a
     * selected index of -1 means no page is chosen yet.
     */
    private @NotNull ChartUtils.DataUsageChartData chartListener;
    /**
     * Posts the debounced cycle change and holds this control only weakly, so a pending message
     * does not keep it alive.
     */
    private @NotNull final WifiHeaderCompanion.ControlHandler handler;
    private @Nullable ImageView firstIcon;
    private @Nullable ImageView secondIcon;
    private @Nullable ImageView thirdIcon;
    private @Nullable View headerView;
    private @Nullable View networkView;
    private @Nullable TextView summaryText;

    /**
     * Runs from the handler after the debounce; does nothing until setCycleList has supplied a
     * presenter.
     */
    public final void updateCycleData(Long start, Long end) {
        LogUtils.INSTANCE.debug("datausage_WifiListHeaderControl", "updateCycleData start:" + start + " end:" + end);
        WlanDataUsagePresenter cycleList = getCycleList();
        if (cycleList != null) {
            cycleList.updateTimeRange(start, end);
        }
    }

    public WifiHeaderControl(@NotNull FragmentActivity activity) {
        super();
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.chartListener = new ChartUtils.DataUsageChartData();
        this.handler = new WifiHeaderCompanion.ControlHandler(this);
        // Position 1 is the default page until a cycle change or a restored value replaces it.
        setPosition(1);
        this.chartView = new DataUsageChartControl(activity);
        initViews();
    }

    /**
     * Shows the slot at index when data has that many rows; for example, with two rows slots 0 and
     * 1 show their icons and slot 2 is hidden. Every call also makes the row clickable and enables
     * the summary text in its active colour, undoing resetSummary.
     */
    private final void bindIcon(ImageView imageView, List<ListData> data, int index) {
        if (data.size() > index) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (imageView != null) {
                imageView.setImageDrawable(data.get(index).getIcon());
            }
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        View view = this.networkView;
        if (view != null) {
            view.setClickable(true);
        }
        TextView textView = this.summaryText;
        if (textView != null) {
            textView.setTextColor(COUIContextUtil.getAttrColor(this.activity, ColorAttrs.A));
        }
        TextView textView2 = this.summaryText;
        if (textView2 != null) {
            textView2.setEnabled(true);
        }
    }

    /**
     * Used for an empty summary: hides all three icons, stops the row from opening the list, and
     * greys out and disables the summary text.
     */
    private final void resetSummary() {
        View view = this.networkView;
        if (view != null) {
            view.setSelected(false);
        }
        ImageView imageView = this.firstIcon;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ImageView imageView2 = this.secondIcon;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        ImageView imageView3 = this.thirdIcon;
        if (imageView3 != null) {
            imageView3.setVisibility(View.GONE);
        }
        View view2 = this.networkView;
        if (view2 != null) {
            view2.setClickable(false);
        }
        TextView textView = this.summaryText;
        if (textView != null) {
            textView.setTextColor(COUIContextUtil.getAttrColor(this.activity, ColorAttrs.v));
        }
        TextView textView2 = this.summaryText;
        if (textView2 != null) {
            textView2.setEnabled(false);
        }
    }

    @Override
    public void release() {
        LogUtils.INSTANCE.debug("datausage_WifiListHeaderControl", "cleanViewPager");
        // Frees only the chart pager tied to chartListener; the views found in initViews are kept.
        DataUsageChartControl dataUsageChartControl = this.chartView;
        if (dataUsageChartControl != null) {
            dataUsageChartControl.releasePager(this.chartListener);
        }
    }

    @Override
    public void onCycleChanged(int index, Long startTime, Long endTime, int blockId) {
        // A pending change is dropped first, so a run of swipes within 200 ms reaches the
        // presenter once, with the last start and end. Position is set at once, so
        // openDataUsageList uses the latest cycle even before the delay ends; null bounds are sent
        // as 0.
        if (this.handler.hasMessages(1)) {
            this.handler.removeMessages(1);
        }
        setPosition(index);
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putLong("Start", startTime != null ? startTime : 0);
        bundle.putLong("End", endTime != null ? endTime : 0);
        message.setData(bundle);
        this.handler.sendMessageDelayed(message, 200);
    }

    @Override
    public void onRefresh() {
        // Closes the detail dialog of the selected page only when an index is chosen and lies
        // within the page list; for example, selected index 2 with two pages does nothing.
        if (this.chartListener.getChartViews().size() > this.chartListener.getSelectedIndex() && this.chartListener.getSelectedIndex() != -1) {
            ((DataUsagHistogramView) this.chartListener.getChartViews().get(this.chartListener.getSelectedIndex()).findViewById(R.id.histogram_view)).dismissDetailDialog();
        }
    }

    @Override
    public void attachChart() {
        // Redraws the chart from the current page state; nothing happens while the chart control
        // is null.
        DataUsageChartControl dataUsageChartControl = this.chartView;
        if (dataUsageChartControl != null) {
            dataUsageChartControl.refreshChart(this.chartListener);
        }
    }

    @Override
    public void updateChart(@NotNull List histogramList, @NotNull NetworkTemplate networkTemplate, long focusTime) {
        Intrinsics.checkNotNullParameter(histogramList, "histogramList");
        Intrinsics.checkNotNullParameter(networkTemplate, "template");
        LogUtils.INSTANCE.debug("datausage_WifiListHeaderControl", "updateWifiChartList:" + histogramList.size());
        DataUsageChartControl dataUsageChartControl = this.chartView;
        if (dataUsageChartControl != null) {
            dataUsageChartControl.setListener(this);
        }
        // A position restored from saved state picks the page, so the chart shows the range the
        // list loads.
        if (this.chartListener.getSelectedIndex() == -1 && getPosition() < histogramList.size()) {
            this.chartListener.setSelectedIndex(getPosition());
        }
        DataUsageChartControl dataUsageChartControl2 = this.chartView;
        if (dataUsageChartControl2 != null) {
            dataUsageChartControl2.updateChartData(this.chartListener, histogramList, networkTemplate, focusTime, -1, -1);
        }
    }

    @Override
    public void updateSummary(@NotNull List<ListData> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        LogUtils.INSTANCE.debug("datausage_WifiListHeaderControl", "updateWifiSummary data : " + data);
        // An empty list greys out the row; otherwise each of the three slots is filled from the
        // row at the same index.
        if (data.isEmpty()) {
            resetSummary();
        } else {
            bindIcon(this.firstIcon, data, 0);
            bindIcon(this.secondIcon, data, 1);
            bindIcon(this.thirdIcon, data, 2);
        }
    }

    /**
     * Looks up the header, chart and network row in the activity and shows them; a missing view is
     * skipped rather than treated as an error. The row layout is inflated into the network row's
     * widget frame before the summary text and icons are looked up, so views the inflate adds can
     * be found. With no network row, the inflate gets no parent and those fields stay null.
     */
    public void initViews() {
        LogUtils logUtils = LogUtils.INSTANCE;
        logUtils.debug("datausage_WifiListHeaderControl", "updateWifiDataUsage");
        View header = this.activity.findViewById(R.id.k0);
        this.headerView = header;
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
        View chartRoot = this.activity.findViewById(R.id.a1);
        if (chartRoot != null) {
            logUtils.debug("datausage_WifiListHeaderControl", "updateWifiDataUsage set wifiChart");
            chartRoot.setVisibility(View.VISIBLE);
            DataUsageChartControl dataUsageChartControl = this.chartView;
            if (dataUsageChartControl != null) {
                dataUsageChartControl.initChartView(this.chartListener, chartRoot, this.activity.findViewById(R.id.e0));
            }
        }
        this.networkView = this.activity.findViewById(R.id.u0);
        LayoutInflater.from(this.activity).inflate(R.layout.k, this.networkView != null ? (LinearLayout) this.networkView.findViewById(android.R.id.widget_frame) : null, true);
        View view = this.networkView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener((v) -> onNetworkViewClick(this, v));
        }
        View view2 = this.networkView;
        this.summaryText = view2 != null ? (TextView) view2.findViewById(R.id.D0) : null;
        View view3 = this.networkView;
        this.firstIcon = view3 != null ? (ImageView) view3.findViewById(R.id.Z) : null;
        View view4 = this.networkView;
        this.secondIcon = view4 != null ? (ImageView) view4.findViewById(R.id.a0) : null;
        View view5 = this.networkView;
        this.thirdIcon = view5 != null ? (ImageView) view5.findViewById(R.id.b0) : null;
    }

    private static final void onNetworkViewClick(WifiHeaderControl control, View view) {
        Intrinsics.checkNotNullParameter(control, "this$0");
        control.openDataUsageList();
    }

    /**
     * Opens the list activity with network_type 1 and the stored position, which
     * getCurrentPosition returns whatever index it is given.
     */
    private final void openDataUsageList() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", getCurrentPosition(2));
        bundle.putInt("network_type", 1);
        Intent intent = new Intent(this.activity, DataUsageListActivity.class);
        intent.putExtra("data_usage_list_args", bundle);
        CommonUtils.startActivitySafely(this.activity, intent);
    }

    public static final class WifiHeaderCompanion {
        private static final class ControlHandler extends Handler {
            private final WeakReference<WifiHeaderControl> controlRef;

            public ControlHandler(WifiHeaderControl control) {
                Intrinsics.checkNotNullParameter(control, "control");
                this.controlRef = new WeakReference<>(control);
            }

            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WifiHeaderControl wifiHeaderControl = this.controlRef.get();
                if (msg.what != 1 || wifiHeaderControl == null) {
                    return;
                }
                wifiHeaderControl.updateCycleData(Long.valueOf(msg.getData().getLong("Start")), Long.valueOf(msg.getData().getLong("End")));
            }
        }

        private WifiHeaderCompanion() {
        }

        public /* synthetic */ WifiHeaderCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
