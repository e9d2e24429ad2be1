/*
 * Hosts the WLAN data usage screen in the same shared container layout with a transparent status
 * bar. A WlanDataUsageFragment is added only when the container is still empty, so a restored
 * fragment is reused, and no arguments are set here. Touch events are first offered to registered
 * TouchListeners, and WlanDataUsageFragment registers one to refresh its header when a touch ends.
 */
package com.oplus.trafficmonitor.view.datausagelist;

import app.datausage.DataUsageSettings;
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
 * Contains the WLAN data usage screen.
 */
public final class WlanDataUsageActivity extends BaseActivity {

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
     * Listeners in registration order. WlanDataUsageFragment adds its listener in onCreateView and
     * removes it in onDestroy.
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

        // Listeners run before normal dispatch and their results are ignored. Changing the list
        // from inside onTouch would throw ConcurrentModificationException.
        for(Object object : arrayList) {
            ((TouchListener)object).onTouch(motionEvent);
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * @param savedInstanceState 保存实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageListActivity", "onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_container);
        DataUsageSettings.setTransparentStatusBar(this);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        Fragment datausagefragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (datausagefragment == null) {
            datausagefragment = new WlanDataUsageFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, (Fragment)datausagefragment).commit();
        }

        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        // The matching item finishes the activity, yet the item is still passed on to super.
        if (id == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Has no members. The constructor that takes a marker only delegates to the private one, which
     * is how the static Companion field is built.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
