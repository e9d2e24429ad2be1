/*
 * Reads extras from an Intent without letting a null intent or a failing read escape to the
 * caller. Each getter logs any Exception through LogUtils.debug and returns a fallback instead.
 * Bundle and Parcelable reads fall back to null, int and boolean reads fall back to the caller's
 * default, and string reads fall back to "".
 */
package app.datausage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public final class IntentUtils {
    /**
     * getBundle, getInt and getParcelable are static, while getBoolean and getString are instance
     * methods reached through INSTANCE.
     */
    public static final IntentUtils INSTANCE = new IntentUtils();

    private IntentUtils() {
    }

    public static final Bundle getBundle(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getBundleExtra(name);
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("IntentUtils", e.toString());
            return null;
        }
    }

    public static final int getInt(Intent intent, String name, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            // A value stored under name with a different type is not cast; the default comes back
            // instead.
            return intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("IntentUtils", e.toString());
            return defaultValue;
        }
    }

    public static final Parcelable getParcelable(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getParcelableExtra(name);
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("IntentUtils", e.toString());
            return null;
        }
    }

    public final boolean getBoolean(Intent intent, String name, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("IntentUtils", e.toString());
            return defaultValue;
        }
    }

    public final String getString(Intent intent, String name) {
        if (intent == null) {
            return "";
        }
        try {
            String stringExtra = intent.getStringExtra(name);
            // A missing key and a stored null both come back as "".
            return stringExtra == null ? "" : stringExtra;
        } catch (Exception e) {
            LogUtils.INSTANCE.debug("IntentUtils", e.toString());
            return "";
        }
    }
}
