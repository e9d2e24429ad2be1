/*
 * Builds a preference screen listing per-uid data usage, taken from the shared ListItemsControl as
 * it was last loaded: the system uids, or the data apps when the data_app argument is true. Each
 * uid gets an AppDataUsagePreference. When data_app is false, one extra row for the system support
 * services' bytes is merged in by size. onCreatePreferences creates the repository, supportRow
 * uses it, and onDestroy closes it.
 */
package com.oplus.trafficmonitor.view.datausagelist.systemdatausage;

import android.content.Context;
import android.net.NetworkTemplate;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.datausage3.ListItemsControl;
import appinfo.AppInfoRepository;

import com.coui.appcompat.preference.COUIPreferenceFragment;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.datausagelist.preference.AppDataUsagePreference;
import com.oplus.trafficmonitor.view.datausagelist.preference.SpecialUidDataUsagePreference;

import java.util.List;

import usage.AppUsageItem;

/**
 * The usage of the uids that the app list pooled into its system row (or of the data apps, with
 * data_app), largest first, as the list last loaded them; without data_app also the system support
 * services' bytes (system_support_service_total_bytes).
 */
public final class SystemDataUsageListFragment extends COUIPreferenceFragment {
    /**
     * Created in onCreatePreferences before any row is built, passed to every row and to
     * supportRow, and closed in onDestroy.
     */
    private AppInfoRepository repository;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        // Missing arguments fall back to Bundle.EMPTY, so data_app reads false, the support bytes
        // read 0 (no support row), and sub_id reads 0.
        Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        boolean dataApp = args.getBoolean("data_app");
        // Built from the application context, not this fragment's context, so it is not tied to
        // this screen's lifetime.
        ListItemsControl items = ListItemsControl.companion.getOrCreate(context.getApplicationContext());
        List<AppUsageItem> usages = dataApp ? items.getDataAppUsages() : items.getSystemUsages();
        repository = new AppInfoRepository(context);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        // The support services' row goes among the apps by its bytes.
        long supportBytes = dataApp ? 0 : args.getLong("system_support_service_total_bytes");
        // A single merge pass that works when the list is largest first: the support row goes in
        // before the first item it exceeds. For usages 500, 300, 100 and support 200, the order is
        // 500, 300, 200, 100. On a tie (300 and 300) the support row goes after the app.
        for (AppUsageItem item : usages) {
            if (supportBytes > item.totalBytes) {
                screen.addPreference(supportRow(context, args, supportBytes));
                // Zeroing the bytes stops the row from being added again, and it also stops the
                // append below.
                supportBytes = 0;
            }
            screen.addPreference(new AppDataUsagePreference(context, item, repository));
        }
        // Handles the case where the support bytes exceed no item, or the list is empty. A value
        // of 0 means there is no row.
        if (supportBytes > 0) {
            screen.addPreference(supportRow(context, args, supportBytes));
        }
        setPreferenceScreen(screen);
    }

    private Preference supportRow(Context context, Bundle args, long bytes) {
        // uid 0 with the given byte total. The title passed below is not empty, so the row skips
        // the repository lookup, and the empty summary makes it show the formatted bytes.
        AppUsageItem support = new AppUsageItem(0);
        support.totalBytes = bytes;
        SpecialUidDataUsagePreference preference = new SpecialUidDataUsagePreference(context, support, repository,
                getString(R.string.system_support_service), "");
        preference.setTemplate((NetworkTemplate) args.getParcelable("network_template"), args.getInt("sub_id"));
        return preference;
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy(). This assumes onCreatePreferences has run and set the
        // field.
        repository.close();
        super.onDestroy();
    }
}
