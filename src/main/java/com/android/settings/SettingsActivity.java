package com.android.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Settings host: shows the fragment named by the intent (":settings:show_fragment", as
 * SubSettingLauncher builds it), by the activity's manifest meta-data or by a subclass through
 * launchSettingFragment, with the arguments and title the intent carries.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final String EXTRA_SHOW_FRAGMENT = ":settings:show_fragment";
    public static final String EXTRA_SHOW_FRAGMENT_ARGUMENTS = ":settings:show_fragment_args";
    public static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID = ":settings:show_fragment_title_resid";
    public static final String META_DATA_KEY_FRAGMENT_CLASS = "com.android.settings.FRAGMENT_CLASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentName = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT);
        if (fragmentName == null) {
            // A Settings$X activity names its fragment in the manifest.
            try {
                Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
                fragmentName = metaData != null ? metaData.getString(META_DATA_KEY_FRAGMENT_CLASS) : null;
            } catch (PackageManager.NameNotFoundException e) {
                fragmentName = null;
            }
        }
        // A restored activity already holds its fragment.
        if (fragmentName != null && savedInstanceState == null) {
            launchSettingFragment(fragmentName, getIntent());
        }
    }

    protected void launchSettingFragment(String fragmentName, Intent intent) {
        int titleRes = intent.getIntExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID, 0);
        if (titleRes != 0) {
            setTitle(titleRes);
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);
        fragment.setArguments(intent.getBundleExtra(EXTRA_SHOW_FRAGMENT_ARGUMENTS));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
