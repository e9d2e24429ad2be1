/*
 * Builds a list row for one app's data usage: the summary comes from the usage item's byte count,
 * while the icon and title come from an AppInfoEntry looked up by uid. A lookup with false is
 * tried first on the constructing thread. On a miss, a background thread repeats the lookup with
 * true and then posts updateDisplay back to the main thread, so the row can first appear without
 * icon or title. The usageInfo field is the state shared between those threads.
 */
package com.oplus.trafficmonitor.view.datausagelist.preference;

import appinfo.AppInfoRepository;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.android.settings.datausage.DataUsageUtils;
import com.android.settingslib.utils.ThreadUtils;
import com.oplus.trafficmonitor.R;

import appinfo.AppInfoEntry;
import kotlin.jvm.internal.DefaultConstructorMarker;
import usage.AppUsageItem;

public final class AppDataUsagePreference extends AppPreference {

    private static final String TAG = "datausage_AppDataUsagePreference";

    private final AppUsageItem usageItem;
    /**
     * Null until a lookup returns an entry; written on the background thread and read by
     * updateDisplay on the main thread.
     */
    private AppInfoEntry usageInfo;

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public AppDataUsagePreference(Context context, AppUsageItem item, AppInfoRepository provider) {
        super(context);
        this.usageItem = item;
        // With showNoUsageText false the byte count is always formatted; with it true and
        // totalBytes 0, e.g. an idle app, the no_data_usage string replaces a zero amount.
        if (!item.showNoUsageText || item.totalBytes > 0) {
            setSummary(DataUsageUtils.formatDataUsage(context, item.totalBytes));
        } else {
            setSummary(R.string.no_data_usage);
        }
        // A non-null result is shown at once; null sends the lookup to the background path below.
        AppInfoEntry cachedInfo = provider.getEntry(item.uid, false);
        this.usageInfo = cachedInfo;
        if (cachedInfo != null) {
            updateDisplay();
        } else {
            ThreadUtils.postOnBackgroundThread(() -> {
                loadUsageInfo$lambda$0(this, provider);
            });
        }
    }

    private static final void loadUsageInfo$lambda$0(AppDataUsagePreference preference, AppInfoRepository provider) {
        preference.usageInfo = provider.getEntry(preference.usageItem.uid, true);
        // View updates must run on the main thread, so the display refresh is posted back there
        // after the background lookup.
        ThreadUtils.postOnMainThread(() -> {
            loadUsageInfo$lambda$0$lambda$1(preference);
        });
    }

    private static final void loadUsageInfo$lambda$0$lambda$1(AppDataUsagePreference preference) {
        preference.updateDisplay();
    }

    /**
     * Logs each package sharing the uid; getPackagesForUid can return null, in which case nothing
     * is logged.
     */
    private final void logPackageNames(Context context, int uid) {
        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
        try {
            if (packagesForUid != null) {
                for (String packageName : packagesForUid) {
                    LogUtils.INSTANCE.debug(TAG, "printPackageName:" + packageName);
                }
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.error(TAG, "Exception e");
        }
    }

    private final void updateDisplay() {
        if (this.usageInfo != null) {
            // The same size is used for width and height, so the icon is scaled to a square; an
            // entry without an icon leaves scaledIcon null and the row icon cleared.
            int dimensionPixelOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.app_icon_size);
            BitmapDrawable scaledIcon = null;
            AppInfoEntry entryForIcon = this.usageInfo;
            if (entryForIcon != null && entryForIcon.icon != null) {
                scaledIcon = CommonUtils.scaleDrawable(entryForIcon.icon, dimensionPixelOffset, dimensionPixelOffset);
            }
            LogUtils dataUsageLogger = LogUtils.INSTANCE;
            AppInfoEntry entryForLog = this.usageInfo;
            dataUsageLogger.debug(TAG, "label:" + (entryForLog != null ? entryForLog.label : null));
            Context context = getContext();
            logPackageNames(context, this.usageItem.uid);
            setIcon(scaledIcon);
            AppInfoEntry entryForTitle = this.usageInfo;
            setTitle(entryForTitle != null ? entryForTitle.label : null);
        } else {
            // Reached only from the background path when the uid still has no entry, leaving the
            // row without icon or title.
            setIcon(null);
            setTitle(null);
        }
    }

    public final AppUsageItem getUsageItem() {
        return this.usageItem;
    }
}
