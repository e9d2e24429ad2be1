// Stand-in for the COUI UI library's COUIContextUtil: resolves a colour attribute of the context's theme.
package com.coui.appcompat.contextutil;

import android.content.Context;
import android.util.TypedValue;

public final class COUIContextUtil {
    private COUIContextUtil() {
    }

    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, 0);
    }

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT ? value.data : defaultColor;
    }
}
