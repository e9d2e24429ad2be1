/*
 * Search index entry for the data saver page. Its key row is always added, while its XML resource
 * row depends on the cached traffic-limit condition in IndexableState.
 */
package app.search.indexing;

import android.content.Context;
import android.database.MatrixCursor;

import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.OplusSubSettings;

import kotlin.jvm.internal.Intrinsics;

public final class DataSaverIndexable extends SearchIndexableEntry {
    public DataSaverIndexable() {
        // Mask 48 keeps the class name argument and defaults only the icon and package.
        super(R.xml.data_saver_settings,
                new int[]{R.string.data_usage_path_root, R.string.data_usage_path_title, R.string.data_saver_title},
                "android.settings.DATA_SAVER_SETTINGS",
                OplusSubSettings.class.getName(),
                0,
                null,
                48,
                null);
    }

    @Override
    public void addRows(Context c, MatrixCursor cursor, IndexableState state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(state, "state");
        addKeyRow("data_saver_title", cursor);
    }

    @Override
    public void addXmlRows(Context c, MatrixCursor cursor, IndexableState state) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(state, "state");
        // When this is false the base method is never reached, so no row is added and the shared
        // row counter is not advanced.
        if (state.isTrafficLimitEnabled()) {
            super.addXmlRows(c, cursor, state);
        }
    }
}
