/*
 * Search index entry for the billing cycle page. It always contributes its XML resource row,
 * because addXmlRows is not overridden. For the non-indexable keys cursor it adds one toggle key
 * plus four plain keys.
 */
package app.search.indexing;

import android.content.Context;
import android.database.MatrixCursor;

import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.OplusSubSettings;

import kotlin.jvm.internal.Intrinsics;

public final class BillingCycleIndexable extends SearchIndexableEntry {
    public BillingCycleIndexable() {
        // Mask 48 sets only bits 16 and 32, so the passed class name is kept while the icon and
        // package fall back to defaults.
        super(R.xml.billing_cycle_settings,
                new int[]{R.string.data_usage_path_root, R.string.data_usage_path_title, R.string.billing_cycle_title},
                "oplus.intent.action.simsettings.BILLING_CYCLE_SETTING",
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
        // The suffix follows isLimitEnabled, which is recomputed on each call rather than cached.
        addToggleRow("search_traffic_limit", cursor, state.isLimitEnabled());
        addKeyRow("datausage_settings", cursor);
        addKeyRow("billing_cycle", cursor);
        addKeyRow("daily_limit", cursor);
        addKeyRow("data_limit", cursor);
    }
}
