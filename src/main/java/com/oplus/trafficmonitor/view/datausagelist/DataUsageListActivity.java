/*
 * Hosts the app data usage list screen. It inflates a shared container layout, makes the status
 * bar transparent, and adds a DataUsageListFragment only when the container holds no fragment yet,
 * so a recreated activity keeps the fragment the system restored. Registered TouchListeners see
 * every touch event before normal dispatch, and one toolbar item id closes the screen.
 */
package com.oplus.trafficmonitor.view.datausagelist;

import app.datausage.DataUsageSettings;
import app.datausage.IntentUtils;
import app.datausage.LogUtils;
import base.BaseActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.coui.appcompat.theme.COUIThemeOverlay;
import com.oplus.trafficmonitor.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Contains a list of apps data usage.
 */
public final class DataUsageListActivity extends BaseActivity {

    /**
     * @brief 用于触屏事件的回调传递
     */
    public interface TouchListener {

        /**
         * @brief 处理分发到 Activity 的触屏事件
         */
        boolean onTouch(MotionEvent motionEvent);
    }

    /**
     * Touch listeners in registration order. Duplicates are kept, so a listener added twice is
     * called twice per event, and removeListener drops only its first occurrence.
     */
    private final ArrayList listeners = new ArrayList();

    public static final Companion Companion = new Companion(null);

    public final void addListener(TouchListener touchListener) {
        Intrinsics.checkNotNullParameter(touchListener, "listener");
        this.listeners.add(touchListener);
    }

    public final void removeListener(TouchListener touchListener) {
        Intrinsics.checkNotNullParameter(touchListener, "listener");
        this.listeners.remove(touchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        ArrayList arrayList = this.listeners;

        // Each listener sees the event before the view hierarchy does. Its return value is
        // ignored, so a listener cannot consume the event. Adding or removing a listener from
        // inside onTouch would make this for-each iterator throw ConcurrentModificationException.
        for(Object object : arrayList) {
            ((TouchListener)object).onTouch(motionEvent);
        }

        return super.dispatchTouchEvent(motionEvent);
    }


    /**
     * @param savedInstanceState 保存的实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        LogUtils.INSTANCE.debug("datausage_DataUsageListActivity", "onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_container);
        DataUsageSettings.setTransparentStatusBar(this);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        Fragment dataUsageListFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (dataUsageListFragment == null) {//查询 DataUsageListFragment
            dataUsageListFragment = new DataUsageListFragment();
            // Only a newly created fragment gets the bundle stored under data_usage_list_args in
            // the launching intent. A restored fragment keeps its saved arguments.
            fragmentManager.beginTransaction().add(R.id.fragment_container, (Fragment)dataUsageListFragment).commit();
            ((DataUsageListFragment)dataUsageListFragment).setArguments(IntentUtils.getBundle(this.getIntent(), "data_usage_list_args"));
        }

        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        // Finishing does not stop the call, so super still receives the same item afterwards.
        if (id == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
