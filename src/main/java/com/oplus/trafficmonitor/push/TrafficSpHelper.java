/*
 * Reads and writes string values in the private "traffic_monitor_sp" preferences file. A null
 * context, key or value turns the call into a no-op, and reads then return null.
 */
package com.oplus.trafficmonitor.push;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class TrafficSpHelper {
    public static final TrafficSpHelper INSTANCE = new TrafficSpHelper();

    private TrafficSpHelper() {
    }

    public static final String getPref(Context context, String key) {
        if (context == null) {
            return null;
        }
        if (key == null) {
            return null;
        }
        // Also returns null when the key has never been stored.
        return context.getSharedPreferences("traffic_monitor_sp", Context.MODE_PRIVATE).getString(key, null);
    }

    public static final void putPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("traffic_monitor_sp", Context.MODE_PRIVATE).edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        edit.putString(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getPref that follows sees the new value.
        edit.apply();
    }
}
