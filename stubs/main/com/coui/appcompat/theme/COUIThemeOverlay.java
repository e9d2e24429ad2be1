// Stand-in for the COUI UI library's COUIThemeOverlay: applies the system's chosen theme overlays to a context; this host has none chosen.
package com.coui.appcompat.theme;

import android.content.Context;

public final class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        // No system overlay (accent colour, font) is selected on this host, so the theme is left as it is.
    }
}
