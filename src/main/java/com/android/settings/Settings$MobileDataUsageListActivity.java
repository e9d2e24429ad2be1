/*
 * Settings screen whose only addition to SettingsActivity is applying COUI theme overlays after
 * the base onCreate.
 */
package com.android.settings;

import android.os.Bundle;

import com.coui.appcompat.theme.COUIThemeOverlay;

public class Settings$MobileDataUsageListActivity extends SettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }
}
