package com.android.settings.widget;

import android.view.View;

/** Shows a loading view in place of the content until the data is there. */
public class UsageChangeListener {
    private final View loadingView;
    private final View contentView;

    public UsageChangeListener(View loadingView, View contentView) {
        this.loadingView = loadingView;
        this.contentView = contentView;
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** done false: the data is being loaded again, so the loading view shows (animate is not used). */
    public void notifyChanged(boolean done, boolean animate) {
        setLoading(!done);
    }
}
