/*
 * Settings activity that applies the COUI theme overlays right after the superclass has created
 * it.
 */
package com.oplus.trafficmonitor.view.datausagelist.systemdatausage;

import android.os.Bundle;

import com.coui.appcompat.theme.COUIThemeOverlay;

public final class SystemDataUsageListActivity extends com.android.settings.SettingsActivity {
    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }
}
