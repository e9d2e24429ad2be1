/*
 * Pushes the fragment's list below the app bar once the bar has been laid out. On the first global
 * layout pass it unregisters itself, reads the bar's measured height and writes it as the list's
 * top margin. It acts only when the list exists and its params are FrameLayout params; otherwise
 * it returns without changing anything.
 */
package com.oplus.trafficmonitor.view.networkcontrol;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;

final class AppBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AppBarLayout layout;
    private final NetworkControlFragment fragment;

    AppBarLayoutListener(AppBarLayout layout, NetworkControlFragment fragment) {
        this.layout = layout;
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first so the margin is set once, because setLayoutParams below requests
        // another layout pass that would call this again.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = layout.getMeasuredHeight();
        View recyclerView = fragment.getRecycleView();
        ViewGroup.LayoutParams layoutParams = null;
        if (recyclerView != null) {
            layoutParams = recyclerView.getLayoutParams();
        }
        FrameLayout.LayoutParams params = null;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) layoutParams;
        }

        if (params == null) {
            return;
        }

        params.topMargin = height;
        recyclerView = fragment.getRecycleView();
        if (recyclerView != null) {
            recyclerView.setLayoutParams(params);
        }
    }
}
