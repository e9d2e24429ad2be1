/*
 * Sends log calls to android.util.Log only when a debug system property allows it, and masks text
 * before it is logged. Every level skips the call when logging is disabled. debug, error, warn and
 * logError also drop a null message, while the Throwable variants pass it through.
 */
package app.datausage;

import android.os.SystemProperties;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();
    /**
     * When non-null, this value overrides the system property; while it is null, each check reads
     * the property again.
     */
    private static Boolean cachedEnabled;
    private static final boolean maskingEnabled;

    static {
        // Always true, so maskText masks every value.
        maskingEnabled = true;
    }

    private LogUtils() {
    }

    // Keeps only a few leading and trailing characters visible.
    private static final String mask(String value) {
        if (value == null || value.length() == 0) {
            return "EMPTY";
        }
        char[] charArray = value.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        // Examples: "abcdef" becomes "ab****ef", "abcd" becomes "a**d", and "ab" and "a" become
        // "a*". Strings longer than four characters always mask to eight, which hides their
        // length.
        return charArray.length > 4 ? "" + charArray[0] + charArray[1] + "****" + charArray[charArray.length - 2] + charArray[charArray.length - 1] : charArray.length < 3 ? charArray[0] + "*" : charArray[0] + "**" + charArray[charArray.length - 1];
    }

    private static final boolean isDebugEnabled() {
        Boolean bool = cachedEnabled;
        // The property defaults to false, so logging stays off when it is absent.
        return bool != null ? bool.booleanValue() : SystemProperties.getBoolean("persist.sys.assert.panic", false);
    }

    public static final void debug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static final void error(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebugEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static final void errorThrowable(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.e(tag, msg, throwable);
        }
    }

    public static final boolean isEnabled() {
        return isDebugEnabled();
    }

    public static final void logError(String msg) {
        if (msg == null) {
            return;
        }
        if (isDebugEnabled()) {
            Log.e("LogUtils", msg);
        }
    }

    public static final String maskText(String text) {
        return maskingEnabled ? mask(text) : text;
    }

    public static final void warn(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebugEnabled()) {
            Log.w(tag, msg);
        }
    }

    public static final void warnThrowable(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.w(tag, msg, throwable);
        }
    }
}
