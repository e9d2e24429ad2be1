// Stand-in for the COUI UI library's COUISwitchLoadingPreference: a switch row whose tap starts the COUISwitch's loading state instead of flipping it; the caller sets the checked state and stops loading.
package com.coui.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.couiswitch.COUISwitch;
import com.oplus.trafficmonitor.R;

public class COUISwitchLoadingPreference extends COUISwitchPreference {
    private COUISwitch switchView;
    private COUISwitch.OnLoadingStateChangedListener loadingListener;

    public COUISwitchLoadingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.coui_preference_widget_switch);
    }

    public COUISwitch getSwitch() {
        return switchView;
    }

    public void setOnLoadingStateChangedListener(COUISwitch.OnLoadingStateChangedListener listener) {
        loadingListener = listener;
        if (switchView != null) {
            switchView.setOnLoadingStateChangedListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.findViewById(androidx.preference.R.id.switchWidget);
        switchView = view instanceof COUISwitch ? (COUISwitch) view : null;
        if (switchView != null) {
            switchView.setOnLoadingStateChangedListener(loadingListener);
        }
    }

    @Override
    protected void onClick() {
        if (switchView != null) {
            switchView.startLoading();
        }
    }
}
