package com.android.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.IconDrawableFactory;
import android.text.format.DateUtils;

/** Settings helpers. */
public final class Utils {
    private Utils() {
    }

    /** A date range such as "Mar 5 – Apr 4". */
    public static String formatDateRange(Context context, long start, long end) {
        return DateUtils.formatDateRange(context, start, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** The app's icon, badged for its user (work profile, clone). */
    public static Drawable getBadgedIcon(IconDrawableFactory factory, PackageManager pm, String packageName, int userId) {
        try {
            return factory.getBadgedIcon(pm.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId), userId);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
