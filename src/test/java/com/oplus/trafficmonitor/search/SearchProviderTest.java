/*
 * Queries the app's search-indexables provider for its XML resource rows, as settings search
 * would, and checks both what each row indexes and where choosing it leads. For each cursor row it
 * records the resource id, the semicolon-joined path text and the action. It then builds an intent
 * from that action, package and class and resolves it through the package manager. Both lists are
 * compared in cursor order, so the provider must return the four pages in exactly this order.
 */
package com.oplus.trafficmonitor.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;
import android.text.TextUtils;


import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.TestDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchProviderTest {
    @Test
    public void settingsSearchGetsTheFourPages() throws Exception {
        TestDevice.load();
        Uri uri = Uri.parse("content://com.oplus.trafficmonitor.search/" + SearchIndexablesContract.INDEXABLES_XML_RES_PATH);
        List<String> rows = new ArrayList<>();
        List<String> opens = new ArrayList<>();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(1) + " " + c.getString(2) + " " + c.getString(4));
                // Choosing a result starts the activity its action (and target, where given) resolves to.
                Intent intent = new Intent(c.getString(4));
                // The package is set only when column 5 is non-null, and a non-empty class in
                // column 6 then pins the exact activity; otherwise the action alone picks it.
                if (c.getString(5) != null) intent.setPackage(c.getString(5));
                if (!TextUtils.isEmpty(c.getString(6))) intent.setClassName(c.getString(5), c.getString(6));
                ResolveInfo found = pm.resolveActivity(intent, 0);
                // "nothing" marks a row whose intent no activity answers, so the assertion fails
                // with a readable list entry instead of a NullPointerException.
                opens.add(found == null ? "nothing" : found.activityInfo.packageName + "/" + found.activityInfo.name);
            }
        }
        String app = "com.oplus.trafficmonitor/";
        // Two rows resolve to the same OplusSubSettings activity, so only their actions in the
        // rows list below tell them apart.
        assertEquals(List.of(app + "com.android.settings.Settings$DataUsageSummaryActivity",
                app + "com.oplus.trafficmonitor.view.datausagelist.WlanDataUsageActivity",
                app + "com.oplus.trafficmonitor.view.OplusSubSettings", app + "com.oplus.trafficmonitor.view.OplusSubSettings"), opens);
        // Each entry is "<xml resource id> <path> <action>"; the ids come from R, so the check
        // still holds when resource ids are renumbered.
        assertEquals(List.of(
                R.xml.data_usage_settings + " Mobile network;Data usage oplus.datausage.settings.DATA_USAGE_SETTINGS",
                R.xml.wlan_usage_settings + " WLAN;Advanced;Data usage;WLAN data usage oplus.intent.action.simsettings.WLAN_USAGE_LIST",
                R.xml.data_saver_settings + " Mobile network;Data usage;Data saver android.settings.DATA_SAVER_SETTINGS",
                R.xml.billing_cycle_settings + " Mobile network;Data usage;Billing cycle oplus.intent.action.simsettings.BILLING_CYCLE_SETTING"), rows);
    }
}
