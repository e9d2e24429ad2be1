/*
 * Builds the non-indexable keys cursor and the XML resource cursor by passing one IndexableState
 * to each of four entries in a fixed order: data usage, WLAN, data saver, billing cycle. Each call
 * builds a fresh state, so lazily cached conditions last only for that one cursor.
 */
package app.search.indexing;

import android.content.Context;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;

import kotlin.jvm.internal.Intrinsics;

public final class SearchIndexableProvider {
    private final Context context;
    private final SearchIndexableEntry[] indexables;

    public SearchIndexableProvider(Context c) {
        Intrinsics.checkNotNullParameter(c, "mContext");
        this.context = c;
        this.indexables = new SearchIndexableEntry[]{new DataUsageIndexable(),
                new WlanTrafficIndexable(),
                new DataSaverIndexable(),
                new BillingCycleIndexable()};
    }

    public final MatrixCursor getNonIndexableKeys() {
        MatrixCursor results = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        // A fresh state per call picks up changes between requests. Because all entries share it,
        // each lazy condition is computed at most once per cursor.
        IndexableState state = new IndexableState(this.context);
        SearchIndexableEntry[] entries = indexables;
        int length = entries.length;
        for (int i = 0; i < length; i++) {
            entries[i].addRows(context, results, state);
        }
        return results;
    }

    public final MatrixCursor getXmlResources() {
        MatrixCursor results = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        IndexableState state = new IndexableState(this.context);
        SearchIndexableEntry[] entries = indexables;
        int length = entries.length;
        for (int i = 0; i < length; i++) {
            entries[i].addXmlRows(context, results, state);
        }
        return results;
    }
}
