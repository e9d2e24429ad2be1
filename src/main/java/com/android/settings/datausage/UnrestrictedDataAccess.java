package com.android.settings.datausage;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceScreen;

import com.android.settings.SettingsPreferenceFragment;
import com.oplus.trafficmonitor.R;

import java.util.function.Predicate;

/**
 * Screen of the apps that may use data while data saver is on. The app rows are built by
 * UnrestrictedDataAccessPreferenceController; the view lays the screen's app bar and empty hint
 * over the list.
 */
public class UnrestrictedDataAccess extends SettingsPreferenceFragment {
    /** The apps listed: installed (not system) apps. */
    protected Predicate<ApplicationInfo> mFilter = info -> (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    private boolean mAnimationAllowed;

    /** With animation allowed, rows keep stable ids so that their changes animate. */
    protected void setAnimationAllowed(boolean allowed) {
        mAnimationAllowed = allowed;
    }

    @Override
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        if (preferenceScreen != null && !preferenceScreen.isAttached()) {
            preferenceScreen.setShouldUseGeneratedIds(mAnimationAllowed);
        }
        super.setPreferenceScreen(preferenceScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.unrestricted_data_access, view.findViewById(android.R.id.list_container), true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View container = getContainer();
        if (isNeedSetRecyclerPadding() && container != null) {
            getListView().setPadding(0, 0, 0, container.getPaddingBottom());
        }
    }

    /** The activity's view that holds this screen, or null. */
    protected View getContainer() {
        return null;
    }

    /** Whether the list takes the container's bottom padding. */
    protected boolean isNeedSetRecyclerPadding() {
        return true;
    }

    @Override
    public int getMetricsCategory() {
        return 0;
    }

    @Override
    protected int getPreferenceScreenResId() {
        return R.xml.unrestricted_data_access_settings;
    }
}
