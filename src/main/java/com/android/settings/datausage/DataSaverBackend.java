package com.android.settings.datausage;

import android.content.Context;
import android.net.NetworkPolicyManager;
import android.util.SparseIntArray;

import app.datausage.LogUtils;

import com.oplus.trafficmonitor.TrafficMonitorApplication;

import java.util.ArrayList;

/**
 * Data saver over NetworkPolicyManager: on/off is the restrict-background flag; an app is
 * allowlisted (unrestricted while data saver is on) or denylisted (no background data on metered
 * networks) by its uid policy. Listeners hear of each change made through the backend.
 */
public class DataSaverBackend {
    private static final String TAG = "datausage_DataSaverBackend";
    private static DataSaverBackend instance;
    private final NetworkPolicyManager policyManager;
    private final ArrayList<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onDataSaverChanged(boolean isDataSaving);

        void onAllowlistStatusChanged(int uid, boolean isAllowlisted);

        void onDenylistStatusChanged(int uid, boolean isDenylisted);
    }

    public DataSaverBackend(Context context) {
        policyManager = NetworkPolicyManager.from(context);
    }

    public static synchronized DataSaverBackend getInstance() {
        if (instance == null) {
            instance = new DataSaverBackend(TrafficMonitorApplication.getAppContext());
        }
        return instance;
    }

    /** The new listener is told the current state at once. */
    public void addListener(Listener listener) {
        listeners.add(listener);
        listener.onDataSaverChanged(isDataSaverEnabled());
    }

    public void remListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isDataSaverEnabled() {
        return policyManager.getRestrictBackground();
    }

    public void setDataSaverEnabled(boolean enabled) {
        policyManager.setRestrictBackground(enabled);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDataSaverChanged(enabled);
        }
    }

    public boolean isAllowlisted(int uid) {
        return policyManager.getUidPolicy(uid) == NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND;
    }

    /** report: whether the change is one to report in the log (false for changes the app makes by itself). */
    public void setIsAllowlisted(int uid, String packageName, boolean allowlisted, boolean report) {
        policyManager.setUidPolicy(uid, allowlisted ? NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND : NetworkPolicyManager.POLICY_NONE);
        if (report) {
            LogUtils.debug(TAG, "allowlisted " + packageName + " (" + uid + "): " + allowlisted);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onAllowlistStatusChanged(uid, allowlisted);
        }
    }

    public boolean isDenylisted(int uid) {
        return policyManager.getUidPolicy(uid) == NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND;
    }

    public void setIsDenylisted(int uid, String packageName, boolean denylisted) {
        policyManager.setUidPolicy(uid, denylisted ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND : NetworkPolicyManager.POLICY_NONE);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDenylistStatusChanged(uid, denylisted);
        }
    }

    /** The uids that have an allow or reject policy, with that policy. */
    public SparseIntArray getUidPolicies() {
        SparseIntArray policies = new SparseIntArray();
        for (int policy : new int[]{NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND, NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND}) {
            for (int uid : policyManager.getUidsWithPolicy(policy)) {
                policies.put(uid, policy);
            }
        }
        return policies;
    }
}
