// Stand-in for the COUI UI library's COUIDarkModeUtil: allows or forbids force-dark on a view.
package com.coui.appcompat.darkmode;

import android.view.View;

public final class COUIDarkModeUtil {
    private COUIDarkModeUtil() {
    }

    public static void setForceDarkAllow(View view, boolean allow) {
        if (view != null) {
            view.setForceDarkAllowed(allow);
        }
    }
}
