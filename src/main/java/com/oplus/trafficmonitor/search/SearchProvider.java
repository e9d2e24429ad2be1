/*
 * Answers settings-search queries for this app: XML resources and non-indexable keys come from a
 * SearchIndexableProvider built in onCreate, while raw data is always an empty cursor. Each query
 * returns an empty cursor with the contract's columns when the delegate is missing or yields null,
 * so no query returns null.
 */
package com.oplus.trafficmonitor.search;

import app.search.indexing.SearchIndexableProvider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

public final class SearchProvider extends SearchIndexablesProvider {
    /**
     * Stays null if onCreate ran without a context.
     */
    private SearchIndexableProvider searchIndexer;

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // The application companion is initialised before the indexer is built from the same
            // context.
            TrafficMonitorApplication.Companion.init(context);
            this.searchIndexer = new SearchIndexableProvider(context);
        }
        // Reports success even without a context; queries then fall back to empty cursors.
        return true;
    }

    @Override // android.provider.SearchIndexablesProvider
    public Cursor queryNonIndexableKeys(String[] projection) {
        SearchIndexableProvider searchIndexableProvider = this.searchIndexer;
        Cursor nonIndexableKeys = searchIndexableProvider != null ? searchIndexableProvider.getNonIndexableKeys() : null;
        return nonIndexableKeys == null ? new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS) : nonIndexableKeys;
    }

    @Override // android.provider.SearchIndexablesProvider
    public Cursor queryRawData(String[] projection) {
        return new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
    }

    @Override // android.provider.SearchIndexablesProvider
    public Cursor queryXmlResources(String[] projection) {
        SearchIndexableProvider searchIndexableProvider = this.searchIndexer;
        Cursor xmlResources = searchIndexableProvider != null ? searchIndexableProvider.getXmlResources() : null;
        return xmlResources == null ? new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS) : xmlResources;
    }
}
