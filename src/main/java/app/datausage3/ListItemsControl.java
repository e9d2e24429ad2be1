/*
 * Builds the extra rows of a data usage list and keeps the per-uid usage they come from in one
 * process-wide instance, obtained through the companion's getOrCreate. A caller first hands over
 * the row list, the uid-to-usage map and the network context with setData, which at once splits
 * the map into data-app and system usage under the lock. addFooterPreferences then uses those
 * totals to append a combined system row, whose click opens a detail screen with the stored
 * template, sub id and cycle bounds. The other getters return separate row lists or sorted
 * snapshots, and clear drops the inputs until the next setData.
 */
package app.datausage3;

import appinfo.AppInfoRepository;

import usage.AppUsageItem;
import usage.UidEntry;

import app.datausage.ChartUtils;
import app.datausage.CommonUtils;
import app.datausage.CommonUtils.ListData;
import app.datausage.LogUtils;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;

import kotlin.Unit;

import com.android.settings.core.SubSettingLauncher;
import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.datausagelist.preference.SpecialUidDataUsagePreference;
import com.oplus.trafficmonitor.view.datausagelist.preference.SpecialUidPreference;
import com.oplus.trafficmonitor.view.datausagelist.systemdatausage.SystemDataUsageListFragment;
import com.oplus.trafficmonitor.view.networkcontrol.NetworkControlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListItemsControl {
    public static final ListItemsCompanion companion = new ListItemsCompanion(null);
    /**
     * Shared instance written by getOrCreate; volatile so that the double-checked read there sees
     * a fully built object.
     */
    private static volatile ListItemsControl sInstance;
    private AppInfoRepository usageSource;
    /**
     * Every uid of the usage map with its data-app flag, as of the last rebuild.
     */
    private final HashMap<Integer, UidEntry> entriesByUid;
    private final ArrayList<AppUsageItem> dataAppUsages;
    private final ArrayList<AppUsageItem> systemUsages;
    /**
     * True when the last rebuild found more than 10 data-app uids.
     */
    private boolean hasTooManyApps;
    /**
     * True when at least one system uid had traffic; addSystemEntry adds the system row only then.
     */
    private boolean hasSystemUsage;
    /**
     * Uid of a fixed package, resolved once at construction; rebuilds keep it out of
     * dataAppUsages.
     */
    private final int gamesUid;
    private NetworkTemplate networkTemplate;
    private int subId;
    private final Context context;
    private HashMap<Integer, AppUsageItem> usageMap;
    /**
     * Sum of totalBytes over the system uids counted in the last rebuild; the system service bytes
     * come separately from setData.
     */
    private long systemTotalBytes;
    private long systemServiceTotalBytes;
    /**
     * Row list shared with the caller, who sees rows appended to it here; null before setData and
     * after clear.
     */
    private CopyOnWriteArrayList<CommonUtils.ListData> entryList;
    private ChartUtils.ChartRangeBounds cycleInfo;
    /**
     * Empty array used only as the monitor for the state changed by setData, clear and the
     * snapshot getters.
     */
    private final byte[] lock;

    /**
     * Opens the system usage detail screen. The chart is refreshed first, then the bundle carries
     * the stored template and sub id, and the service byte total is added only in the non-data-app
     * case. network_cycles is empty when no cycle bounds were given, and otherwise holds exactly
     * four values in the order start, end, lastStart, lastEnd.
     */
    private void launchDetail(Context context, DataUsageListController obtain, int title, boolean isDataApp) {
        obtain.refreshChart();
        Bundle bundle = new Bundle();
        bundle.putParcelable("network_template", this.networkTemplate);
        bundle.putInt("sub_id", this.subId);
        bundle.putBoolean("data_app", isDataApp);
        if (!isDataApp) {
            bundle.putLong("system_support_service_total_bytes", this.systemServiceTotalBytes);
        }
        ArrayList arrayList = new ArrayList();
        if (this.cycleInfo != null) {
            ChartUtils.ChartRangeBounds chartRangeBounds = this.cycleInfo;
            arrayList.add(Long.valueOf(chartRangeBounds != null ? chartRangeBounds.getStart() : 0L));
            ChartUtils.ChartRangeBounds chartRangeBounds2 = this.cycleInfo;
            arrayList.add(Long.valueOf(chartRangeBounds2 != null ? chartRangeBounds2.getEnd() : 0L));
            ChartUtils.ChartRangeBounds chartRangeBounds3 = this.cycleInfo;
            arrayList.add(Long.valueOf(chartRangeBounds3 != null ? chartRangeBounds3.getLastStart() : 0L));
            ChartUtils.ChartRangeBounds chartRangeBounds4 = this.cycleInfo;
            arrayList.add(Long.valueOf(chartRangeBounds4 != null ? chartRangeBounds4.getLastEnd() : 0L));
        }
        LogUtils.INSTANCE.debug("datausage_ListItemsControl", "mSubId:" + this.subId);
        bundle.putSerializable("network_cycles", arrayList);
        new SubSettingLauncher(context).setArguments(bundle).setTitleRes(title).setDestination(SystemDataUsageListFragment.class.getName()).setSourceMetricsCategory(0).launch();
    }

    public ListItemsControl(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * The fixed package uid is looked up once here and reused by every rebuild.
     */
    private ListItemsControl(Context context) {
        this.context = context;
        this.entriesByUid = new HashMap();
        this.dataAppUsages = new ArrayList<>();
        this.systemUsages = new ArrayList<>();
        this.lock = new byte[0];
        this.gamesUid = CommonUtils.INSTANCE.getUidFromPkg(this.context, "com.oplus.games");
    }

    public static final ListItemsControl getInstance() {
        return sInstance;
    }
    public static final void setInstance(ListItemsControl listItemsControl) {
        sInstance = listItemsControl;
    }

    /**
     * Appends the combined system row only when the last rebuild found system traffic, so setData
     * must run first. Its byte total is the system service bytes plus the system uid bytes; for
     * example, 300 + 700 gives 1000. Both the preference click and the row click open the detail
     * screen with isDataApp false. Nothing is added when entryList is null, as after clear.
     */
    private void addSystemEntry(Context context, DataUsageListController obtain) {
        synchronized (this.lock) {
            if (this.hasSystemUsage) {
                String string = this.context.getString(R.string.R);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                AppUsageItem launchData = new AppUsageItem(2010300000);
                launchData.totalBytes = this.systemServiceTotalBytes + this.systemTotalBytes;
                CharSequence formatDataUsage = DataUsageUtils.formatDataUsage(this.context, this.systemTotalBytes);
                CharSequence formatDataUsage2 = DataUsageUtils.formatDataUsage(this.context, this.systemServiceTotalBytes);
                LogUtils.INSTANCE.debug("datausage_ListItemsControl", "mSystemUidTotal = " + ((Object) formatDataUsage) + "mSystemSupportServiceTotalBytes = " + ((Object) formatDataUsage2));
                SpecialUidDataUsagePreference preference = new SpecialUidDataUsagePreference(this.context, launchData, this.usageSource, string, "");
                preference.setOnPreferenceClickListener(it -> onSystemTitleClick(this, context, obtain, it));
                preference.setTitle(string);
                BitmapDrawable icon = this.loadIconDrawable(R.drawable.d);
                CommonUtils.ListData item = new CommonUtils.ListData(preference.getSummary(), icon, preference.getTitle(), null,
                        v -> onSystemSummaryClick(ListItemsControl.this, context, obtain, v));
                CopyOnWriteArrayList<CommonUtils.ListData> entryList = this.entryList;
                if (entryList != null) {
                    entryList.add(item);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }
    /**
     * The click handlers are static and get their captured values as parameters; the preference
     * ones return true to mark the click as handled.
     */
    private static final boolean onSystemTitleClick(ListItemsControl control, Context context, DataUsageListController obtain, Preference it) {
        Intrinsics.checkNotNullParameter(control, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(obtain, "$obtain");
        Intrinsics.checkNotNullParameter(it, "it");
        control.launchDetail(context, obtain, R.string.R, false);
        return true;
    }
    private static final void onSystemSummaryClick(ListItemsControl control, Context context, DataUsageListController obtain, View it) {
        Intrinsics.checkNotNullParameter(control, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(obtain, "$obtain");
        control.launchDetail(context, obtain, R.string.R, false);
    }
    private static final boolean onNetworkControlTitleClick(Context context, Preference it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Intent intent = new Intent(context, NetworkControlActivity.class);
        CommonUtils.startActivitySafely(context, intent);
        return true;
    }
    private static final void onNetworkControlClick(Context context, View it) {
        CommonUtils.startActivitySafely(context, new Intent(context, NetworkControlActivity.class));
    }
    private static final void onFirstItemClick(View it) {
    }
    private static final void onSecondItemClick(View it) {
    }
    private static final void onThirdItemClick(View it) {
    }

    /**
     * Scales the drawable to a square whose side is the dimension resource's pixel size; returns
     * null when the resource yields no drawable.
     */
    private BitmapDrawable loadIconDrawable(int resId) {
        int iconSize = this.context.getResources().getDimensionPixelOffset(R.dimen.l);
        Drawable drawable = this.context.getResources().getDrawable(resId);
        return drawable != null ? CommonUtils.scaleDrawable(drawable, iconSize, iconSize) : null;
    }

    /**
     * Rebuilds all derived state from usageMap under the lock. Every uid goes into entriesByUid.
     * Data-app uids other than the fixed package uid go into dataAppUsages, whatever their bytes.
     * Non-data uids above 0 with traffic go into systemUsages and the running total. Example: for
     * {1000: non-data 500 B, 1001: non-data 0 B, -5: non-data 200 B}, systemTotalBytes becomes 500
     * and systemUidCount becomes 1, while all three uids are kept in entriesByUid.
     */
    private void rebuildEntries() {
        synchronized (this.lock) {
            this.entriesByUid.clear();
            this.systemUsages.clear();
            this.dataAppUsages.clear();
            int dataUidCount = 0;
            this.hasSystemUsage = false;
            this.hasTooManyApps = false;
            this.systemTotalBytes = 0;
            HashMap<Integer, AppUsageItem> map = this.usageMap;
            int systemUidCount = 0;
            if (map != null) {
                for (Map.Entry entry : map.entrySet()) {
                    int uid = ((Number) entry.getKey()).intValue();
                    AppUsageItem usageItem = (AppUsageItem) entry.getValue();
                    boolean isDataApp = DataUsageUtils.isDataApp(this.context, uid);
                    // The fixed package uid is skipped here even when it is a data app, so it does
                    // not count toward the limit of 10.
                    if (isDataApp && uid != this.gamesUid) {
                        dataUidCount++;
                        this.dataAppUsages.add(usageItem);
                    }
                    if (!isDataApp && uid > 0 && usageItem.totalBytes > 0) {
                        systemUidCount++;
                        this.systemTotalBytes += usageItem.totalBytes;
                        this.systemUsages.add(usageItem);
                    }
                    LogUtils.INSTANCE.debug("datausage_ListItemsControl", "dataUidCount:" + dataUidCount + ",isDataApp:" + isDataApp + ",systemUidCount:" + systemUidCount);
                    UidEntry entry2 = new UidEntry(usageItem, isDataApp);
                    this.entriesByUid.put(Integer.valueOf(uid), entry2);
                }
            }
            LogUtils.INSTANCE.debug("datausage_ListItemsControl", "dataUidCount:" + dataUidCount + ",systemUidCount:" + systemUidCount);
            // Eleven or more data-app uids set the flag; exactly 10 does not.
            if (dataUidCount > 10) {
                this.hasTooManyApps = true;
            }
            if (systemUidCount > 0) {
                this.hasSystemUsage = true;
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Drops the caller's inputs and empties the collections. The flags and byte totals stay as
     * they are until the next setData rebuilds them, and the sub id and cycle bounds stay until
     * setData or addFooterPreferences overwrite them.
     */
    public final void clear() {
        synchronized (this.lock) {
            this.usageSource = null;
            this.entryList = null;
            this.usageMap = null;
            this.networkTemplate = null;
            this.entriesByUid.clear();
            this.systemUsages.clear();
            this.dataAppUsages.clear();
        }
    }

    /**
     * Stores the cycle bounds that launchDetail later puts into network_cycles; null bounds send
     * an empty list.
     */
    public final void addFooterPreferences(Context context, DataUsageListController obtain, ChartUtils.ChartRangeBounds cycleInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(obtain, "obtain");
        LogUtils.INSTANCE.debug("datausage_ListItemsControl", "addFooterPreferences");
        this.cycleInfo = cycleInfo;
        addSystemEntry(context, obtain);
    }

    /**
     * Returns an empty list for a null context and otherwise one row, whose preference and row
     * clicks both start NetworkControlActivity. The title is read through the stored context,
     * while the preference and the intents use the argument.
     */
    public final List<ListData> getNetworkControlItems(Context context) {
        ListData item;
        ArrayList<ListData> items = new ArrayList();
        if (context != null) {
            String string = this.context.getString(R.string.d);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            SpecialUidPreference preference = new SpecialUidPreference(context);
            preference.setOnPreferenceClickListener(it -> onNetworkControlTitleClick(context, it));
            preference.setTitle(string);
            item = new ListData( null, null, preference.getTitle(), null,
                    v -> onNetworkControlClick(context, v) );
            items.add(item);
        }
        return items;
    }

    /**
     * Returns up to three rows in a fixed order: the fixed package uid, then map key -5, then key
     * -4, each only if usageMap holds it. A null context or a null usageMap gives an empty list.
     */
    public final List<ListData> getSpecialItems(Context context) {
        ListData item;
        ArrayList items = new ArrayList();
        if (context != null) {
            // Looked up again here instead of read from gamesUid; both lookups use the same
            // package name.
            int gamesUid = CommonUtils.INSTANCE.getUidFromPkg(this.context, "com.oplus.games");
            HashMap<Integer, AppUsageItem> map = this.usageMap;
            AppUsageItem gamesUsage = map != null ? (AppUsageItem) map.get(Integer.valueOf(gamesUid)) : null;
            if (gamesUsage != null) {
                String string = this.context.getString(R.string.Z);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                SpecialUidDataUsagePreference preference = new SpecialUidDataUsagePreference(this.context, gamesUsage, this.usageSource, "", string);
                BitmapDrawable icon = loadIconDrawable(R.drawable.b);
                item = new ListData(preference.getSummary(), icon, preference.getTitle(), Integer.valueOf(1),
                        v -> onFirstItemClick(v));
                items.add(item);
            }
            HashMap<Integer, AppUsageItem> map2 = this.usageMap;
            AppUsageItem qqUsage = map2 != null ? (AppUsageItem) map2.get(-5) : null;
            if (qqUsage != null) {
                SpecialUidDataUsagePreference preference2 = new SpecialUidDataUsagePreference(this.context, qqUsage, this.usageSource, "", "");
                BitmapDrawable icon2 = loadIconDrawable(R.drawable.c);
                item = new ListData(preference2.getSummary(), icon2, preference2.getTitle(), Integer.valueOf(1),
                        v -> onSecondItemClick(v));
                items.add(item);
            }
            HashMap<Integer, AppUsageItem> map3 = this.usageMap;
            AppUsageItem wechatUsage = map3 != null ? (AppUsageItem) map3.get(-4) : null;
            if (wechatUsage != null) {
                SpecialUidDataUsagePreference preference3 = new SpecialUidDataUsagePreference(this.context, wechatUsage, this.usageSource, "", "");
                BitmapDrawable icon3 = loadIconDrawable(R.drawable.e);
                item = new ListData(preference3.getSummary(), icon3, preference3.getTitle(), Integer.valueOf(1),
                        v -> onThirdItemClick(v));
                items.add(item);
            }
        }
        return items;
    }

    public final HashMap<Integer, UidEntry> getEntriesByUid() {
        synchronized (this.lock) {
            return this.entriesByUid;
        }
    }

    /**
     * Copies under the lock and sorts the copy outside it, using AppUsageItem's own ordering, so
     * later rebuilds do not touch the returned list.
     */
    public final ArrayList<AppUsageItem> getDataAppUsages() {
        ArrayList list = new ArrayList();
        synchronized (this.lock) {
            list.addAll(this.dataAppUsages);
        }
        CollectionsKt.sort(list);
        return list;
    }

    public final ArrayList<AppUsageItem> getSystemUsages() {
        ArrayList list = new ArrayList();
        synchronized (this.lock) {
            list.addAll(this.systemUsages);
        }
        CollectionsKt.sort(list);
        return list;
    }

    /**
     * Stores all inputs and at once rebuilds the derived state, so it must come before
     * addFooterPreferences. listData must be a CopyOnWriteArrayList, or the cast throws; rows
     * appended later go into the caller's list. specialInfoBytes becomes the system service total
     * used by the system row and the detail screen.
     */
    public final void setData(
            List<CommonUtils.ListData> listData,
            HashMap<Integer, AppUsageItem> usageMap,
            AppInfoRepository usageSource,
            NetworkTemplate template,
            int subscriberId,
            long specialInfoBytes) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        this.entryList = (CopyOnWriteArrayList<CommonUtils.ListData>) listData;
        this.usageMap = usageMap;
        this.usageSource = usageSource;
        this.networkTemplate = template;
        this.subId = subscriberId;
        this.systemServiceTotalBytes = specialInfoBytes;
        this.rebuildEntries();
    }

    public static final class ListItemsCompanion {
        private ListItemsCompanion() {
        }

        public /* synthetic */ ListItemsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked creation under the class lock: the first caller's context is kept, and
         * later calls get the same instance whatever context they pass.
         */
        public final ListItemsControl getOrCreate(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (ListItemsControl.getInstance() == null) {
                synchronized (ListItemsControl.class) {
                    if (ListItemsControl.getInstance() == null) {
                        setInstance(new ListItemsControl(context, null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return ListItemsControl.getInstance();
        }
    }
}
