// Stand-in for the COUI UI library's COUISwitch: a SwitchCompat with a loading state that reports its start and stop to a listener.
package com.coui.appcompat.couiswitch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class COUISwitch extends SwitchCompat {
    public interface OnLoadingStateChangedListener {
        void onStartLoading();

        void onStopLoading();
    }

    private OnLoadingStateChangedListener loadingListener;
    private boolean loading;

    public COUISwitch(Context context) {
        super(context);
    }

    public COUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        loadingListener = listener;
    }

    public void setShouldPlaySound(boolean play) {
        setSoundEffectsEnabled(play);
    }

    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        if (loadingListener != null) {
            loadingListener.onStartLoading();
        }
    }

    public void stopLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        if (loadingListener != null) {
            loadingListener.onStopLoading();
        }
    }
}
