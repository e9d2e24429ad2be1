/*
 * Subclasses fill the rows in updatePrefs, which runs on every resume. No argument value is
 * checked, so a missing template stays null.
 */
package com.android.settings.datausage;

import android.content.Context;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;

import androidx.preference.Preference;

import app.styles.NetworkPolicyEditor;

import com.android.settings.SettingsPreferenceFragment;

/**
 * Billing cycle screen of one subscription: its arguments are network_template and sub_id, its
 * policies are edited through mServices.mPolicyEditor, and updatePrefs() fills the rows on resume.
 */
public abstract class BillingCycleSettings extends SettingsPreferenceFragment implements Preference.OnPreferenceChangeListener {
    protected NetworkTemplate mNetworkTemplate;
    /**
     * Keeps -1 when there are no arguments or when the arguments have no sub_id.
     */
    protected int mSubId = -1;
    protected final TemplatePreference.NetworkServices mServices = new TemplatePreference.NetworkServices();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mNetworkTemplate = args.getParcelable("network_template");
            mSubId = args.getInt("sub_id", -1);
        }
        // The editor is set before super.onCreate, so anything the superclass's creation reaches
        // already finds mPolicyEditor in place. requireContext throws if the fragment is not
        // attached.
        mServices.mPolicyEditor = new NetworkPolicyEditor(NetworkPolicyManager.from(requireContext()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs after super.onResume, on every return to the screen and not only the
        // first.
        updatePrefs();
    }

    protected void updatePrefs() {
    }

    public Context getMContext() {
        return getContext();
    }

    @Override
    public int getMetricsCategory() {
        return 342;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false declines every change, so the preference keeps its old value unless a
        // subclass overrides this.
        return false;
    }
}
