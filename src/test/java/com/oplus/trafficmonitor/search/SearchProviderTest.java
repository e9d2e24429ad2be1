package com.oplus.trafficmonitor.search;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;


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
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) rows.add(c.getInt(1) + " " + c.getString(2) + " " + c.getString(4));
        }
        assertEquals(List.of(
                R.xml.data_usage_settings + " Mobile network;Data usage oplus.datausage.settings.DATA_USAGE_SETTINGS",
                R.xml.wlan_usage_settings + " WLAN;Advanced;Data usage;WLAN data usage oplus.intent.action.simsettings.WLAN_USAGE_LIST",
                R.xml.data_saver_settings + " Mobile network;Data usage;Data saver android.settings.DATA_SAVER_SETTINGS",
                R.xml.billing_cycle_settings + " Mobile network;Data usage;Billing cycle oplus.intent.action.simsettings.BILLING_CYCLE_SETTING"), rows);
    }
}
