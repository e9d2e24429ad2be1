/*
 * Search index entry for the WLAN usage page, using a four-string path. It always adds its XML row
 * and three toggle keys.
 */
package app.search.indexing;

import android.content.Context;
import android.database.MatrixCursor;

import com.oplus.trafficmonitor.R;

import kotlin.jvm.internal.Intrinsics;

public final class WlanTrafficIndexable extends SearchIndexableEntry {
    public WlanTrafficIndexable() {
        // Mask 56 defaults the class name, icon and package.
        super(R.xml.wlan_usage_settings,
                new int[]{R.string.wlan_path_root, R.string.wlan_usage_path_section, R.string.wlan_usage_path_page, R.string.wlan_usage_title},
                "oplus.intent.action.simsettings.WLAN_USAGE_LIST",
                null,
                0,
                null,
                56,
                null);
    }

    @Override
    public void addRows(Context c, MatrixCursor cursor, IndexableState state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(state, "state");
        // isDataSaverEnabled and isCarrierEnabled both reduce to the data usage support check, so
        // all three rows get the same suffix.
        addToggleRow("wlan_traffic_usage_search", cursor, state.isDataSaverEnabled());
        addToggleRow("wlan_application_traffic_ranking", cursor, state.isDataSaverEnabled());
        addToggleRow("application_networking_management_search", cursor, state.isCarrierEnabled());
    }
}
