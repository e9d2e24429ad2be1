/*
 * Provides a monthly limit helper backed by the network policy. Lazies read the policy's limit
 * bytes, the limit (the policy limit, falling back to the stored limit value), the notification
 * type (1 when there is no limit), the warning bytes (the policy warning, falling back to the
 * stored warning value) and whether a warning is marked set. The constructor evaluates the limit,
 * warning and enabled lazies, passing the first two to the base class. commitNotificationState
 * writes the limit and warning into the policy, then stores the UID state, the warning flag, a -1
 * percent, the limit value and the notification setting, and logs two events.
 */
package app.datausage2;

import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;
import app.datausage.CommonUtils;

import stats.EventLogger;

import app.styles.NetworkPolicyEditor;

import android.content.Context;
import android.net.NetworkPolicy;
import android.os.Bundle;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class PolicyDataLimitHelper extends BaseDataLimitHelper {
    private final Lazy typeLazy;
    private final Lazy limitLazy;
    private final Lazy usageLazy;
    private final Lazy remainingLazy;
    private final Lazy enabledLazy;
    /**
     * Starts as the stored warning flag and can be changed through setWarningEnabled. setPolicy
     * uses it to decide the policy's warning.
     */
    private boolean warningEnabled;
    
    public PolicyDataLimitHelper(final Context context, Bundle bundle) {
        super(context, bundle);
        typeLazy = LazyKt.lazy(new Function0<Integer>() {

            public final Integer invoke() {
                // Evaluating this forces limitLazy. With no limit the type is 1, whatever the
                // stored notification setting is.
                if (limitOf(PolicyDataLimitHelper.this) == -1) {
                    return 1;
                }
                return DataUsageSettings.INSTANCE.getLimitNotification(getContext(), getSlotIndex());
            }
        });
        limitLazy = LazyKt.lazy(new Function0<Long>() {

            public final Long invoke() {
                // The policy editor's limit bytes serve as the limit. When they are -1, the stored
                // limit value for this slot is used instead.
                return usageOf(PolicyDataLimitHelper.this) == -1 ? CommonUtils.getDataLimitValue(getContext(), getSlotIndex()) : usageOf(PolicyDataLimitHelper.this);
            }
        });
        // Holds the policy's limit bytes, which isLimitSet and limitLazy both read.
        usageLazy = LazyKt.lazy(new Function0<Long>() {

            public final Long invoke() {
                return getPolicyEditor().getPolicyLimitBytes(getNetworkTemplate());
            }
        });
        remainingLazy = LazyKt.lazy(new Function0<Long>() {

            public final Long invoke() {
                // Despite its name, this holds the policy's warning bytes. The value -1 falls back
                // to the stored warning value.
                long limitBytes = getPolicyEditor().getPolicyWarningBytes(getNetworkTemplate());
                return (limitBytes == -1) ? CommonUtils.getDataWarningValue(getContext(), getSlotIndex()) : limitBytes;
            }
        });
        enabledLazy = LazyKt.lazy(new Function0<Boolean>() {

            public final Boolean invoke() {
                return CommonUtils.getIsSetDataWarning(getContext(), getSlotIndex());
            }
        });
        // Each lazy is evaluated once, so these values stay cached for the object's life. Policy
        // edits made by setPolicy are not reflected by the getters afterwards.
        setLimit(getLimitValue());
        setRemaining(readRemaining());
        warningEnabled = readEnabled();
    }

    private long getLimitValue() {
        return ((Number) limitLazy.getValue()).longValue();
    }

    private int getType() {
        return ((Number) typeLazy.getValue()).intValue();
    }

    private long getPolicyLimit() {
        return ((Number) usageLazy.getValue()).longValue();
    }

    private long readRemaining() {
        return ((Number) remainingLazy.getValue()).longValue();
    }

    private boolean readEnabled() {
        return (Boolean) enabledLazy.getValue();
    }

    private void setPolicy(long limitBytes) {
        Log.d("datausage_BaseDataLimitHelper", "setPolicy--limitBytes:" + limitBytes);
        NetworkPolicy policy = getPolicyEditor().getPolicy(getNetworkTemplate());
        NetworkPolicyEditor policyEditor = getPolicyEditor();
        // A limitBytes of -1 removes the limit from the policy.
        policy.limitBytes = limitBytes;
        // The panel's warning goes with the limit, and one turned off is removed; a caller that
        // leaves the warning off and unset keeps the policy's warning.
        if (warningEnabled || readEnabled()) {
            policy.warningBytes = warningEnabled ? getWarningSize() : -1;
        }
        policy.inferred = false;
        policy.clearSnooze();
        policyEditor.write();
    }

    private void logLimitEnabled(boolean enabled) {
        Map<String, String> map = new HashMap();
        map.put("datausage_limit_enabled", String.valueOf(enabled));
        EventLogger.logEvent(getContext(), "2010306", 201030608, map, false);
    }

    private void logLimitValue(long limitSize) {
        Map<String, String> map = new HashMap();
        map.put("datausage_limit_value", String.valueOf(limitSize));
        EventLogger.logEvent(getContext(), "2010306", 201030609, map, false);
    }

    /**
     * Static accessors used by the lazy lambdas to reach the private getters.
     */
    public static final long limitOf(PolicyDataLimitHelper helper) {
        return helper.getLimitValue();
    }

    public static final long usageOf(PolicyDataLimitHelper helper) {
        return helper.getPolicyLimit();
    }

    @Override
    public void commitNotificationState(int notificationState, boolean enableState) {
        LogUtils.INSTANCE.debug("datausage_BaseDataLimitHelper", "notification state:" + notificationState + ", warning enable:" + warningEnabled + ", warning size : " + getWarningSize());
        if (enableState) {
            setPolicy(getLimitSize());
        } else {
            // Disabling the limit still passes through setPolicy, so the warning rule there
            // applies as well.
            setPolicy(-1);
        }
        CommonUtils.setUidState(getSlotIndex(), enableState);
        // The warning row then derives its percent from the policy's new warning (-1 = derive).
        CommonUtils.setIsSetDataWarning(getContext(), getSlotIndex(), warningEnabled);
        CommonUtils.setDataWarningPercent(getContext(), getIccId(), -1);
        // Logs the limit size even when the limit is disabled.
        logLimitValue(getLimitSize());
        logLimitEnabled(enableState);
        CommonUtils.INSTANCE.setDataLimitValue(getContext(), getSlotIndex(), getLimitSize());
        DataUsageSettings.setLimitNotificationEnabled(getContext(), getSlotIndex(), notificationState);
    }

    @Override
    public int getWarningState(float usedBytesFloatValue, float limitBytes) {
        // Compares against the base class's warning threshold. For example, used 5 above threshold
        // 3 gives 19, and used 0 gives 20.
        return (usedBytesFloatValue > getWarningThreshold()) ? 19 : (usedBytesFloatValue <= 0.0F) ? 20 : 16;
    }

    @Override
    public int getWarningStateByLimit(float usedBytes, float limit) {
        // Same outcomes as getWarningState, but compared against the limit argument instead of the
        // threshold.
        return (usedBytes > limit) ? 19 : (usedBytes <= 0.0F) ? 20 : 16;
    }

    @Override
    public long getDataLimit() {
        return getLimitValue();
    }

    @Override
    public boolean isEnabled() {
        return readEnabled();
    }

    @Override
    public int getMaxType() {
        return getType();
    }

    @Override
    public long getRemainingBytes() {
        return readRemaining();
    }

    @Override
    public boolean isLimitSet() {
        // True only when the policy itself has a limit. A stored fallback limit does not count, so
        // getDataLimit can be positive while this returns false.
        return getPolicyLimit() != -1;
    }

    @Override
    public void setWarningEnabled(boolean warningEnabled) {
        // Affects only the next setPolicy. The stored warning flag is written later, in
        // commitNotificationState.
        this.warningEnabled = warningEnabled;
    }
}
