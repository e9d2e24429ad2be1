/*
 * Hosts NetworkControlFragment in a single container, applies a transparent status bar and the
 * COUI theme overlays, and closes itself from the toolbar home button.
 */
package com.oplus.trafficmonitor.view.networkcontrol;

import app.datausage.DataUsageSettings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;
import com.coui.appcompat.theme.COUIThemeOverlay;
import com.oplus.trafficmonitor.R;

public final class NetworkControlActivity extends BaseActivity {
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_network_control);
        DataUsageSettings.setTransparentStatusBar(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the old fragment, so a new
        // one is added only when the container is empty, which avoids a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, new NetworkControlFragment()).commit();
        }
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        setTheme(R.style.AppTheme);
    }

    @Override // android.app.Activity
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the activity, yet the superclass result is still returned rather than
            // true.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
