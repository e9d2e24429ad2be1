/*
 * Search index entry for the main data usage page. It adds its XML row unconditionally and, for
 * non-indexable keys, three toggle keys and two plain keys.
 */
package app.search.indexing;

import android.content.Context;
import android.database.MatrixCursor;

import com.oplus.trafficmonitor.R;

import kotlin.jvm.internal.Intrinsics;

public final class DataUsageIndexable extends SearchIndexableEntry {
    public DataUsageIndexable() {
        // Mask 56 sets bits 8, 16 and 32, so the null class name and null package become defaults
        // before the not-null checks run.
        super(R.xml.data_usage_settings, new int[]{R.string.data_usage_path_root, R.string.data_usage_path_title}, "oplus.datausage.settings.DATA_USAGE_SETTINGS", null, 0, null, 56, null);
    }

    @Override
    public void addRows(Context c, MatrixCursor cursor, IndexableState state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(state, "state");
        addToggleRow("data_usage_traffic_ranking", cursor, state.isDataRankingEnabled());
        addToggleRow("application_traffic_ranking", cursor, state.isAppRankingEnabled());
        addKeyRow("traffic_limit", cursor);
        addKeyRow("data_saver_title", cursor);
        addToggleRow("application_networking_management", cursor, state.isDataUsageEnabled());
    }
}
