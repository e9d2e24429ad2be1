/*
 * Base of one app's usage detail screen. onCreate reads the arguments and the uid's packages and
 * loads the network policies. onCreatePreferences loads the subclass's XML and appends a cycle
 * picker. onViewCreated puts mIcon and mLabel on head_preference. This class never sets
 * mUsageData, mIcon, mLabel, mPackageName, the two switches, mDataSaverBackend or mAppList, so a
 * subclass assigns them before bindData, updatePrefs and the package loader use them. Switch
 * changes are written to the data saver backend in onPreferenceChange.
 */
package com.android.settings.datausage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.ArraySet;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.android.settings.Utils;
import com.android.settingslib.RestrictedLockUtils;
import com.android.settingslib.RestrictedLockUtilsInternal;
import com.android.settingslib.RestrictedSwitchPreference;
import com.oplus.trafficmonitor.view.common.basefragment.SettingsBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.styles.NetworkPolicyEditor;
import appinfo.AppInfoRepository;
import cycle.CycleData;
import usage.AppUsageItem;

/**
 * One app's data usage (args app_item, network_template, network_cycles, selected_cycle_start/end):
 * its bytes in the chosen cycle under its icon and label, its background-data and unrestricted-data
 * switches (data saver's deny and allow lists), and its packages when the uid has several.
 */
public abstract class AppDataUsage extends SettingsBaseFragment implements Preference.OnPreferenceChangeListener {
    protected NetworkTemplate mTemplate;
    protected AppUsageItem mAppItem;
    protected ArrayList<Long> mCycles;
    protected long mSelectedCycleStart;
    protected long mSelectedCycleEnd;
    /**
     * Created with the fragment; its policy editor is filled in onCreate.
     */
    protected final Services mServices = new Services();
    protected List<CycleData> mUsageData;
    protected CyclePreference mCycle;
    /**
     * The same object as mCycle, assigned in onCreatePreferences.
     */
    protected CyclePreference mCycleAdapter;
    protected String mPackageName;
    /**
     * An ArraySet, so a package name listed twice is kept once.
     */
    protected final ArraySet<String> mPackages = new ArraySet<>();
    protected PackageManager mPackageManager;
    protected Drawable mIcon;
    protected CharSequence mLabel;
    protected RestrictedSwitchPreference mRestrictBackground;
    protected RestrictedSwitchPreference mUnrestrictedData;
    protected DataSaverBackend mDataSaverBackend;
    protected Preference mAppSettings;
    protected Intent mAppSettingsIntent;
    protected PreferenceCategory mAppList;
    private AppInfoRepository uidDetailProvider;

    /** The rows of the uid's packages, for mAppList. */
    protected final LoaderManager.LoaderCallbacks<List<Preference>> mAppPrefCallbacks = new LoaderManager.LoaderCallbacks<List<Preference>>() {
        @Override
        public Loader<List<Preference>> onCreateLoader(int id, Bundle args) {
            return new AsyncTaskLoader<List<Preference>>(requireContext()) {
                @Override
                protected void onStartLoading() {
                    // No result is cached, so each start of the loader loads the rows again.
                    forceLoad();
                }

                @Override
                public List<Preference> loadInBackground() {
                    List<Preference> rows = new ArrayList<>();
                    // Runs on a background thread and only reads mPackages, which is filled in
                    // onCreate.
                    for (String packageName : mPackages) {
                        try {
                            // The lookup uses the uid's user, so packages of another user or
                            // profile resolve.
                            ApplicationInfo info = mPackageManager.getApplicationInfoAsUser(packageName, 0, UserHandle.getUserId(mAppItem.uid));
                            Preference row = new Preference(getContext());
                            row.setIcon(info.loadIcon(mPackageManager));
                            row.setTitle(info.loadLabel(mPackageManager));
                            row.setSelectable(false);
                            rows.add(row);
                        } catch (PackageManager.NameNotFoundException e) {
                            // Uninstalled meanwhile: no row.
                        }
                    }
                    return rows;
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<List<Preference>> loader, List<Preference> rows) {
            for (Preference row : rows) {
                // mAppList must be set by then: the rows are appended to it on the main thread.
                mAppList.addPreference(row);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<Preference>> loader) {
        }
    };

    protected abstract View getContainer();

    protected abstract int getPreferenceScreenResId();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferenceScreenResId());
        // Built on the preference manager's context so it takes the screen's theme. It is added
        // after the XML preferences, so it shows last.
        mCycle = new CyclePreference(getPreferenceManager().getContext());
        getPreferenceScreen().addPreference(mCycle);
        mCycleAdapter = mCycle;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was created without arguments.
        Bundle args = requireArguments();
        mAppItem = args.getParcelable("app_item");
        mTemplate = args.getParcelable("network_template");
        // The value must have been put in the bundle as an ArrayList for this cast to hold.
        mCycles = (ArrayList<Long>) args.getSerializable("network_cycles");
        // Missing keys read as 0.
        mSelectedCycleStart = args.getLong("selected_cycle_start");
        mSelectedCycleEnd = args.getLong("selected_cycle_end");
        mPackageManager = getPackageManager();
        // A shared uid yields several packages. When the uid has none the result is null and
        // mPackages stays empty.
        String[] packages = mPackageManager.getPackagesForUid(mAppItem.uid);
        if (packages != null) {
            Collections.addAll(mPackages, packages);
        }
        mServices.mPolicyEditor = new NetworkPolicyEditor(NetworkPolicyManager.from(requireContext()));
        // The policies are read once here, so the editor holds the current state before any
        // subclass queries it.
        mServices.mPolicyEditor.read();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // head_preference must exist in the subclass's XML. mIcon and mLabel are applied as they
        // stand at this point.
        Preference head = findPreference("head_preference");
        head.setIcon(mIcon);
        head.setTitle(mLabel);
    }

    /** Shows the usage of the cycle at position (0 bytes when there is none). */
    protected void bindData(int position) {
        // A position past the loaded cycles, or no data at all, shows 0 bytes. For example, with 3
        // cycles, position 5 gives 0.
        long total = mUsageData != null && position < mUsageData.size() ? mUsageData.get(position).getTotalUsage() : 0;
        findPreference("head_preference").setSummary(DataUsageUtils.formatDataUsage(getMContext(), total));
    }

    /** The switches follow the data saver lists: background data is on unless denylisted. */
    protected void updatePrefs() {
        // A non-null admin means metered data is restricted by policy for this package and user;
        // it disables both switches.
        RestrictedLockUtils.EnforcedAdmin admin = RestrictedLockUtilsInternal.checkIfMeteredDataRestricted(requireContext(), mPackageName, UserHandle.getUserId(mAppItem.uid));
        // Without a backend the app counts as not denylisted.
        boolean restrictBackground = mDataSaverBackend != null && mDataSaverBackend.isDenylisted(mAppItem.uid);
        if (mRestrictBackground != null) {
            // The switch means "background data allowed", the inverse of being denylisted.
            mRestrictBackground.setChecked(!restrictBackground);
            mRestrictBackground.setDisabledByAdmin(admin);
        }
        if (mUnrestrictedData != null) {
            // The unrestricted-data switch is hidden while background data is restricted.
            mUnrestrictedData.setVisible(!restrictBackground);
            mUnrestrictedData.setChecked(mDataSaverBackend != null && mDataSaverBackend.isAllowlisted(mAppItem.uid));
            mUnrestrictedData.setDisabledByAdmin(admin);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == mRestrictBackground) {
            // Switch on means allowed, so the denylist flag is its negation. updatePrefs then
            // re-reads the lists so the unrestricted switch shows or hides.
            mDataSaverBackend.setIsDenylisted(mAppItem.uid, mPackageName, !(Boolean) newValue);
            updatePrefs();
            return true;
        } else if (preference == mUnrestrictedData) {
            mDataSaverBackend.setIsAllowlisted(mAppItem.uid, mPackageName, (Boolean) newValue, true);
            // Returning true lets the switch keep its new value; nothing else is refreshed here.
            return true;
        }
        // Returning false keeps the old value of any other preference.
        return false;
    }

    protected AppInfoRepository getUidDetailProvider() {
        // Created on first use and kept for the fragment, so its uid entries stay cached between
        // calls.
        if (uidDetailProvider == null) {
            uidDetailProvider = new AppInfoRepository(getMContext());
        }
        return uidDetailProvider;
    }

    protected PackageManager getPackageManager() {
        return requireContext().getPackageManager();
    }

    protected void removePreference(String key) {
        Preference preference = findPreference(key);
        // An unknown key is ignored.
        if (preference != null) {
            preference.getParent().removePreference(preference);
        }
    }

    protected void finish() {
        Activity activity = getActivity();
        // When the fragment is detached there is no activity, and nothing happens.
        if (activity != null) {
            activity.finish();
        }
    }

    /** The policy editor of the network the screen shows. */
    public static final class Services {
        public NetworkPolicyEditor mPolicyEditor;
    }

    /** The cycle picker: the loaded cycles, showing the date range of the one selected. */
    public static class CyclePreference extends Preference {
        private List<CycleData> cycles;

        public CyclePreference(Context context) {
            super(context);
        }

        public void updateCycleList(List<CycleData> cycles) {
            this.cycles = cycles;
        }

        public void setSelection(int position) {
            // position must index the list last passed to updateCycleList.
            CycleData cycle = cycles.get(position);
            // The summary becomes the start-to-end date range of the chosen cycle.
            setSummary(Utils.formatDateRange(getContext(), cycle.getStartTime(), cycle.getEndTime()));
        }
    }
}
