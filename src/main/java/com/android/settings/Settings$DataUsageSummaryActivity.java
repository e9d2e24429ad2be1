/*
 * Hosts the data usage summary screen. onCreate picks a theme, inflates the layout, adds a
 * DataUsageSummaryFragment to the container once, then applies theme overlays. Each touch event is
 * offered to registered listeners before normal dispatch, new intents are forwarded to the hosted
 * fragment, and the home action finishes the activity.
 */
package com.android.settings;

import app.datausage.LogUtils;
import app.datausage.BrandResourceUtils;
import app.datausage.DataUsageSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import com.coui.appcompat.theme.COUIThemeOverlay;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.summary.DataUsageSummaryFragment;

import java.util.ArrayList;

public class Settings$DataUsageSummaryActivity extends BaseActivity {
    /**
     * Registration order is dispatch order; duplicates are kept, so a listener added twice is
     * called twice per event, and remove drops one occurrence.
     */
    private final ArrayList touchListeners = new ArrayList();

    public interface TouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    public void addTouchListener(TouchEventListener touchEventListener) {
        this.touchListeners.add(touchEventListener);
    }

    public void removeTouchListener(TouchEventListener touchEventListener) {
        this.touchListeners.remove(touchEventListener);
    }

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An index loop over a snapshot, so a listener that adds or removes listeners
        // during dispatch raises no ConcurrentModificationException and no listener is skipped.
        Object[] listeners = this.touchListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((TouchEventListener) listeners[i]).onTouchEvent(event);
        }
        // Listener return values are ignored, so the event always reaches normal dispatch as well.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils dataUsageLogger = LogUtils.INSTANCE;
        dataUsageLogger.debug("datausage_DataUsageSummaryActivity", "onCreate");
        if (BrandResourceUtils.isOnePlusExport()) {
            // setTheme runs before setContentView so the chosen style applies to the inflated
            // layout.
            setTheme(getResources().getIdentifier("AppNoTitleTheme.PreferenceFragment.Preview.OnePlus", "style", getPackageName()));
        }
        setContentView(R.layout.activity_data_usage_summary);
        DataUsageSettings.setTransparentStatusBar(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding only when the container is empty avoids a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, new DataUsageSummaryFragment()).commit();
        }
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The cast assumes the container holds a DataUsageSummaryFragment; the lookup returns null
        // when none is attached yet.
        DataUsageSummaryFragment fragment = (DataUsageSummaryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onNewIntentForDataUsage(intent);
        }
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The super call below still runs after finish().
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
