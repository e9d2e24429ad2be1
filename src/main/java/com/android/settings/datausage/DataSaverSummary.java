/*
 * Registers with the shared DataSaverBackend in onResume and leaves it in onPause, so events
 * arrive only while the screen is resumed. Each allowlist event, and each resume, recounts the
 * allowlisted uids and writes the count into the unrestricted-access summary. Data saver and
 * denylist events are received but change nothing.
 */
package com.android.settings.datausage;

import android.net.NetworkPolicyManager;
import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.preference.Preference;

import com.android.settings.SettingsPreferenceFragment;
import com.oplus.trafficmonitor.R;

/**
 * Data saver screen: follows the backend while resumed; the unrestricted-access entry tells how
 * many apps may use data while data saver is on.
 */
public class DataSaverSummary extends SettingsPreferenceFragment implements DataSaverBackend.Listener {
    protected DataSaverBackend mDataSaverBackend;
    protected DataUsageBridge mDataUsageBridge;
    protected Preference mUnrestrictedAccess;

    /** Counts the allowlisted apps (again when reload) and reports the count through onExtraInfoUpdated. */
    protected final class DataUsageBridge {
        /**
         * Only uids whose policy is exactly POLICY_ALLOW_METERED_BACKGROUND are counted. For
         * example, policies {1001: allow, 1002: reject, 1003: allow} give 2.
         */
        private int allowlistedCount;
        private boolean destroyed;

        public void resume(boolean reload) {
            // Once destory() has been called, resume does nothing, so the summary keeps its last
            // text.
            if (destroyed) {
                return;
            }
            // With reload false, the last count is reported again without querying the policy
            // manager.
            if (reload) {
                SparseIntArray policies = mDataSaverBackend.getUidPolicies();
                allowlistedCount = 0;
                for (int i = 0; i < policies.size(); i++) {
                    if (policies.valueAt(i) == NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND) {
                        allowlistedCount++;
                    }
                }
            }
            onExtraInfoUpdated();
        }

        public void destory() {
            destroyed = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mDataSaverBackend = DataSaverBackend.getInstance();
        mDataUsageBridge = new DataUsageBridge();
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate. It can be null when the screen has no such key, which
        // onExtraInfoUpdated checks.
        mUnrestrictedAccess = findPreference("unrestricted_access");
    }

    @Override
    public void onResume() {
        super.onResume();
        mDataSaverBackend.addListener(this);
        mDataUsageBridge.resume(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDataSaverBackend.remListener(this);
    }

    @Override
    public void onDataSaverChanged(boolean isDataSaving) {
    }

    @Override
    public void onAllowlistStatusChanged(int uid, boolean isAllowlisted) {
        // Any uid's change triggers a full recount rather than a step of plus or minus one, so the
        // count stays exact even if events repeat.
        mDataUsageBridge.resume(true);
    }

    @Override
    public void onDenylistStatusChanged(int uid, boolean isDenylisted) {
    }

    public void onExtraInfoUpdated() {
        // isAdded guards getResources, which throws while the fragment is detached. The count is
        // passed twice: once to pick the plural form and once as the format argument.
        if (isAdded() && mUnrestrictedAccess != null) {
            int count = mDataUsageBridge.allowlistedCount;
            mUnrestrictedAccess.setSummary(getResources().getQuantityString(R.plurals.data_saver_unrestricted_summary, count, count));
        }
    }

    @Override
    public int getMetricsCategory() {
        return 0;
    }

    @Override
    protected int getPreferenceScreenResId() {
        return R.xml.data_saver_settings;
    }
}
