/*
 * Runs the assistant's calls through a content provider whose only working operation is call.
 * onCreate builds a fixed array of two handlers. call asks each handler in order whether it serves
 * the method, and the first one that claims it answers. query, getType and insert return null;
 * delete and update return 0.
 */
package apiproxy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Entry point of the assistant's calls: call(method, arg, extras) goes to the handler that serves
 * the method (arg is the biz/action); an unserved method gets null.
 */
public final class TrafficApiProvider extends ContentProvider {
    private ApiHandler[] handlers;

    @Override
    public boolean onCreate() {
        // The order matters: if both handlers claim a method, TrafficApiProxy answers it and
        // TrafficApiProxy2 is never asked.
        handlers = new ApiHandler[]{new TrafficApiProxy(), new TrafficApiProxy2()};
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The array is built in onCreate, which the platform runs before it routes calls to the
        // provider.
        for (ApiHandler handler : handlers) {
            if (handler.isJumpMethod(method)) {
                return handler.handleCall(method, arg, extras);
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
