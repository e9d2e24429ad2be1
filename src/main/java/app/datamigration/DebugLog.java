/*
 * Writes verbose log lines, formatted with String.format, only while the static enabled flag is
 * set.
 */
package app.datamigration;

import android.util.Log;

abstract class DebugLog {

    public static boolean enabled = false;

    public static void log(String tag, String format, Object... args) {
        if (enabled) {
            Log.v(tag, String.format(format, args));
        }
    }
}
