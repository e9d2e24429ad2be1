/*
 * Provides a daily data-limit helper on top of BaseDataLimitHelper. The notification type and the
 * custom limit size for this SIM's ICC ID are read lazily from DataUsageSettings, and the
 * constructor passes the limit to the base class through setLimit. Committing writes the daily
 * limit, the notification state and the enable flag back into DataUsageSettings.
 */
package app.datausage2;

import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;

import android.content.Context;
import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

public final class DataLimitHelper extends BaseDataLimitHelper {
    private final Lazy typeLazy;
    private final Lazy limitLazy;
    public DataLimitHelper(final Context context, Bundle bundle) {
        super(context, bundle);
        // Each lazy runs its read once, on the first getValue. Later changes to the stored
        // settings are not seen by this instance.
        typeLazy = LazyKt.lazy(new Function0<Integer>() {

            public final Integer invoke() {
                return DataUsageSettings.INSTANCE.getDailyLimitNotification(getContext(), getIccId());
            }
        });
        limitLazy = LazyKt.lazy(new Function0<Long>() {

            public final Long invoke() {
                return DataUsageSettings.INSTANCE.getCustomTrafficLimitSize(context, getIccId());
            }
        });
        // Forces the limit lazy during construction. getDataLimit later returns this same cached
        // value.
        setLimit(getLimitValue());
    }

    private long getLimitValue() {
        return ((Number) limitLazy.getValue()).longValue();
    }

    private int getDataType() {
        return ((Number) typeLazy.getValue()).intValue();
    }

    @Override
    public void commitNotificationState(int notificationState, boolean enableState) {
        LogUtils.INSTANCE.debug("datausage_BaseDataLimitHelper", "commit---notificationState：" + notificationState + ", state: " + enableState);
        DataUsageSettings.INSTANCE.commitDailyTrafficLimit(getContext(), getIccId(), getLimitSize(), notificationState, enableState);
    }

    // 19: above the warning threshold, 20: nothing used, 16: otherwise
    @Override
    public int getWarningState(float usedBytesFloatValue, float limitBytes) {
        return (usedBytesFloatValue > getWarningThreshold()) ? 19 : (usedBytesFloatValue <= 0.0F) ? 20 : 16;
    }


    @Override
    public long getDataLimit() {
        return getLimitValue();
    }

    @Override
    public int getMaxType() {
        return getDataType();
    }

    @Override
    public boolean isLimitSet() {
        // The daily limit counts as set whenever the service reports any value other than -1.
        // Unlike getDataLimit, this is read fresh on every call.
        return DataUsageSettings.INSTANCE.getDailyLimitSizeFromService(getContext(), getIccId()) != -1;
    }
}
