package app.datausage2;

import app.datausage.DataUsageSettings;
import app.styles.NetworkPolicyEditor;

import android.content.Context;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.telephony.SubscriptionManager;

/**
 * Limit and warning of one subscription, read from the bundle keys network_template and sub_id.
 * The values entered in the limit panel are kept here until a subclass commits them.
 */
public abstract class BaseDataLimitHelper {
    /** The largest limit the panel accepts (50000 GiB). */
    private static final long MAX_LIMIT_BYTES = 50000L << 30;

    private final Context context;
    private final NetworkTemplate networkTemplate;
    private final int subId;
    private final String iccId;
    private final NetworkPolicyEditor policyEditor;
    private long limitBytes = -1;
    private long warningBytes = -1;

    public BaseDataLimitHelper(Context context, Bundle bundle) {
        this.context = context;
        this.networkTemplate = bundle.getParcelable("network_template");
        this.subId = bundle.getInt("sub_id", -1);
        this.iccId = DataUsageSettings.INSTANCE.getIccIdForSlot(context, SubscriptionManager.getSlotIndex(subId));
        this.policyEditor = new NetworkPolicyEditor(NetworkPolicyManager.from(context));
    }

    public abstract void commitNotificationState(int notificationState, boolean enableState);

    public abstract int getWarningState(float usedBytes, float limitBytes);

    public abstract long getDataLimit();

    public abstract int getMaxType();

    public abstract boolean isLimitSet();

    public final Context getContext() {
        return context;
    }

    public final String getIccId() {
        return iccId;
    }

    /** The sub id: the per-SIM preference keys and notification settings are kept by sub id. */
    public final int getSlotIndex() {
        return subId;
    }

    public final NetworkTemplate getNetworkTemplate() {
        return networkTemplate;
    }

    public final NetworkPolicyEditor getPolicyEditor() {
        return policyEditor;
    }

    public int getWarningStateByLimit(float usedBytes, float limit) {
        return getWarningState(usedBytes, limit);
    }

    public boolean isEnabled() {
        return false;
    }

    public void setWarningEnabled(boolean enabled) {
    }

    /** The stored warning, -1 for none. */
    public long getRemainingBytes() {
        return warningBytes;
    }

    public final long getRemaining() {
        return getRemainingBytes();
    }

    public final float getRemaining2() {
        return getRemainingBytes();
    }

    /** Shown after data_limit_used_tip when a limit is above getWarningThreshold(). */
    public final long getUsage() {
        return MAX_LIMIT_BYTES;
    }

    public final float getWarningThreshold() {
        return MAX_LIMIT_BYTES;
    }

    public final void setLimit(long bytes) {
        limitBytes = bytes;
    }

    public final void setLimitBytes(long bytes) {
        limitBytes = bytes;
    }

    public final long getLimitBytes() {
        return limitBytes;
    }

    public final long getLimitSize() {
        return limitBytes;
    }

    public final void setRemaining(long bytes) {
        warningBytes = bytes;
    }

    public final void setWarningLimit(long bytes) {
        warningBytes = bytes;
    }

    public final long getWarningSize() {
        return warningBytes;
    }
}
