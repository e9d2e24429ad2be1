/*
 * The host first hands in a lifecycle, filter, parent fragment and scroller, then calls
 * displayPreference to find the group. Rows are rebuilt on each start, and on a button click while
 * started. A rebuild keeps the app-range uids that pass the filter and whose allowlist state
 * matches the chosen button, sorts them by label, and replaces the group's rows. It then feeds the
 * labels to the section list and scroller and reports the count to the parent. Flipping a switch
 * writes the uid's policy through the shared DataSaverBackend.
 */
package com.android.settings.datausage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.scroll.AppListFastScroller;
import app.scroll.SectionList;

import com.android.settingslib.core.lifecycle.LifecycleObserver;
import com.coui.appcompat.preference.COUISwitchPreference;
import com.oplus.trafficmonitor.view.datasaver.OplusUnrestrictedDataAccess;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The app rows of the unrestricted data screen: one switch per listed app, on when its uid is
 * allowlisted. The filter buttons show either the allowlisted apps or the others.
 */
public class UnrestrictedDataAccessPreferenceController implements LifecycleObserver, Preference.OnPreferenceChangeListener {
    private static final String EXTRA_UID = "uid";
    private final Context mContext;
    private final DataSaverBackend mDataSaverBackend = DataSaverBackend.getInstance();
    /**
     * Read only by onButtonClick. While it is null, a click just stores the choice until the next
     * onStart.
     */
    private Lifecycle mSession;
    private Predicate<ApplicationInfo> mFilter;
    private PreferenceGroup mAppsGroup;
    private OplusUnrestrictedDataAccess mParentFragment;
    private AppListFastScroller mScroller;
    private SectionList mSectionList;
    /**
     * False at first, so the first build lists the apps that are not allowlisted.
     */
    private boolean mShowAllowlisted;

    /** preferenceKey: the key of the screen the controller fills. */
    public UnrestrictedDataAccessPreferenceController(Context context, String preferenceKey) {
        mContext = context;
    }

    public void setSession(Lifecycle lifecycle) {
        mSession = lifecycle;
    }

    public void setFilter(Predicate<ApplicationInfo> filter) {
        mFilter = filter;
    }

    public void setParentFragment(OplusUnrestrictedDataAccess parentFragment) {
        mParentFragment = parentFragment;
    }

    public void setScroller(AppListFastScroller scroller, SectionList sectionList) {
        mScroller = scroller;
        mSectionList = sectionList;
    }

    /** The rows go into the screen's "apps_group". */
    public void displayPreference(PreferenceScreen screen) {
        mAppsGroup = screen.findPreference("apps_group");
    }

    /** allowlisted: show the allowlisted apps, else the others. */
    public void onButtonClick(boolean allowlisted) {
        mShowAllowlisted = allowlisted;
        // Before STARTED only the choice is kept, and onStart builds with it later.
        if (mSession != null && mSession.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            rebuild();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        rebuild();
    }

    private void rebuild() {
        // Until displayPreference has run, or when the screen has no apps_group, nothing is built.
        if (mAppsGroup == null) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // A null filter lets every app-range uid through. Each app costs one policy query, and
            // an allowlisted app appears only while mShowAllowlisted is true.
            if (UserHandle.isApp(info.uid) && (mFilter == null || mFilter.test(info))
                    && mDataSaverBackend.isAllowlisted(info.uid) == mShowAllowlisted) {
                apps.add(info);
            }
        }
        Collator collator = Collator.getInstance();
        // Collator orders labels by the default locale. Labels are loaded again for every
        // comparison and once more for each row.
        apps.sort((a, b) -> collator.compare(a.loadLabel(pm).toString(), b.loadLabel(pm).toString()));
        // Old rows are cleared first, so a rebuild never duplicates them.
        mAppsGroup.removeAll();
        List<Map> items = new ArrayList<>();
        for (ApplicationInfo info : apps) {
            String label = info.loadLabel(pm).toString();
            COUISwitchPreference preference = new COUISwitchPreference(mAppsGroup.getContext());
            // The package name becomes the key, which onPreferenceChange passes on for the log.
            // Packages sharing a uid get separate rows carrying the same uid.
            preference.setKey(info.packageName);
            preference.setPersistent(false);
            preference.setTitle(label);
            preference.setIcon(info.loadIcon(pm));
            preference.getExtras().putInt(EXTRA_UID, info.uid);
            // Every row starts in the state of the list shown, since the list holds only apps in
            // that state.
            preference.setChecked(mShowAllowlisted);
            preference.setOnPreferenceChangeListener(this);
            mAppsGroup.addPreference(preference);
            // Each map holds the row's label under "AppName", in the same order as the rows.
            items.add(Map.of("AppName", label));
        }
        if (mSectionList != null) {
            mSectionList.setItems(items);
            mSectionList.build();
            if (mScroller != null) {
                mScroller.setSectionList(mSectionList);
            }
        }
        if (mParentFragment != null) {
            // The count is taken after filtering and equals the number of rows just added.
            mParentFragment.setAppCount(apps.size());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Writes POLICY_ALLOW_METERED_BACKGROUND or POLICY_NONE, so switching off also clears a
        // reject policy. It logs the change and tells the backend's listeners. The row stays in
        // the current list until the next rebuild. Returning true lets the switch keep its new
        // state.
        mDataSaverBackend.setIsAllowlisted(preference.getExtras().getInt(EXTRA_UID), preference.getKey(), (Boolean) newValue, true);
        return true;
    }
}
