/*
 * Manages a monthly data warning as a percentage of a base byte amount. initWarningState must run
 * first: it sets warningEnabled from whether a limit exists, loads warningBytes from the stored
 * data-limit value, then derives warningPercent and the display unit. The percent can then be
 * changed with setWarningPercent and shown with getWarningText. applyWarningData saves the percent
 * and passes percent × warningBytes / 100 to commitWarningData, which writes the policy warning,
 * the notification setting and the stored warning value, unless the rounded value is already
 * stored. The base-class limit methods return -1 or false here.
 */
package app.datausage2;

import app.datausage.DataUsageSettings;
import app.datausage.CommonUtils;

import stats.EventLogger;

import app.styles.NetworkPolicyEditor;

import android.content.Context;
import android.net.NetworkPolicy;
import android.os.Bundle;
import android.util.Log;

import com.android.settings.datausage.DataUsageUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.math.MathKt;

import kotlin.text.StringsKt;

public final class MonthlyDataWarningHelper extends BaseDataLimitHelper {
    /**
     * Defaults to 80 until initWarningState or setWarningPercent changes it.
     */
    private int warningPercent = 80;
    /**
     * -1 means no base amount is known. Otherwise it is the byte total that the percent applies
     * to.
     */
    private long warningBytes = -1;
    private String unit;
    private boolean warningEnabled;
    public static final Companion companion = new Companion(null);
    public MonthlyDataWarningHelper(final Context context, Bundle bundle) {
        super(context, bundle);
    }

    private Integer getWarningPercentLimit() {
        return CommonUtils.getDataWarningPercent(getContext(), getIccId());
    }

    /**
     * Returns warningDataLimit as a rounded percent of dataLimit when a warning is marked set and
     * warningDataLimit is not -1, and 100 otherwise. For example, 1,610,612,736 over 2,147,483,648
     * gives 0.75, which becomes 75.
     */
    private int calculatePercent(long dataLimit, long warningDataLimit) {
        return (CommonUtils.getIsSetDataWarning(getContext(), getSlotIndex()) && warningDataLimit != -1) ? MathKt.roundToInt(((float) warningDataLimit) / ((float) dataLimit) * 100) : 100;
    }

    private boolean isWarningActive() {
        // A warning counts as active only when it is enabled and the percent lies strictly between
        // 0 and 100. A percent of 0 or 100 therefore commits the warning as off.
        return warningEnabled && warningPercent > 0 && warningPercent < 100;
    }

    // Takes the unit after the non-breaking space of a formatted size
    private void setMaxDataUnit(String maxDataLimit) {
        String[] tokenArray;
        Log.d("MothDataWarningHelper", "setCurrentMonthDataUnit,maxDataLimit:" + maxDataLimit);
        if (maxDataLimit != null) {
             tokenArray = StringsKt.split(maxDataLimit, new String[]{"\u00a0"}, false, 0).toArray(new String[0]);
        } else {
            tokenArray = null;
            }
        String unit = tokenArray == null ? null : tokenArray[1];
        this.unit = unit;
        Log.d("MothDataWarningHelper",  "setCurrentMonthDataUnit," + warningBytes + ", --" + unit);
    }

    private void savePercent(int percent) {
        CommonUtils.setDataWarningPercent(getContext(), getIccId(), percent);
    }

    private void setWarningPolicy(long warningBytes) {
        // Reads the policies fresh before changing one, so the write below starts from the current
        // stored set.
        getPolicyEditor().read();
        NetworkPolicy policy = getPolicyEditor().getPolicy(getNetworkTemplate());
        Log.d("MothDataWarningHelper", "setWarningPolicy--warningBytes:" + DataUsageUtils.formatDataUsage(getContext(), warningBytes));
        NetworkPolicyEditor policyEditor = getPolicyEditor();
        policy.warningBytes = warningBytes;
        // Marks the policy as explicitly set and clears any snooze before the editor writes the
        // policies back.
        policy.inferred = false;
        policy.clearSnooze();
        policyEditor.write();
    }

    private void updateWarningUnit(long dataLimit) {
        if (warningEnabled) {
            // When the warning is enabled but no base is stored, the current limit becomes the
            // base amount.
            if (warningBytes == -1) {
                warningBytes = dataLimit;
            }
            CharSequence formatDataUsage = DataUsageUtils.formatDataUsage(getContext(), warningBytes);
            String formatted = null;
            if (formatDataUsage != null) {
                formatted = formatDataUsage.toString();
            }
            setMaxDataUnit(formatted);
        } else if (warningBytes != -1) {
            CharSequence formatDataUsage = DataUsageUtils.formatDataUsage(getContext(), warningBytes);
            String formatted = null;
            if (formatDataUsage != null) {
                formatted = formatDataUsage.toString();
            }
            setMaxDataUnit(formatted);
        }
    }

    private void updateWarningPercent(long dataLimit, long warningDataLimit) {
        Integer percentLimit;
        Log.d("MothDataWarningHelper", "updateCurrentWaringPercent,dataLimit:" + dataLimit + ", warningDataLimit:" + warningDataLimit);
        int percent = 80;
        // A stored percent of -1 means the percent must be derived. It is derived from dataLimit
        // and the warning when enabled, or from the base and the stored warning value when
        // disabled with a base; with neither, 80 stays. Any other stored percent is used as is,
        // and 80 is kept if it is null.
        if ((percentLimit = getWarningPercentLimit()) != null && percentLimit.intValue() == -1) {
            if (warningEnabled) {
                percent = calculatePercent(dataLimit, warningDataLimit);
            } else if (warningBytes != -1) {
                long dataWarningValue = CommonUtils.getDataWarningValue(getContext(), getSlotIndex());
                percent = calculatePercent(warningBytes, dataWarningValue);
            }
        } else {
            Integer percentLimit2 = getWarningPercentLimit();
            if (percentLimit2 != null) {
                percent = percentLimit2.intValue();
            }
        }
        warningPercent = percent;
        Log.d("MothDataWarningHelper", "updateCurrentWaringPercent,currentWarningDataPercent:" + percent);
    }

    private void logWarningValue(long warningSize) {
        Map<String, String> map = new HashMap();
        map.put("datausage_warning_value", String.valueOf(warningSize));
        EventLogger.logEvent(getContext(), "2010306", 201030611, map, false);
    }

    /**
     * With no base, this returns 80% in the default locale's format. Otherwise it shows the
     * percent and the amount in the stored unit; for example, 75 and 2,147,483,648 give
     * 1,610,612,736 bytes. The percent is wrapped in the Unicode left-to-right isolate marks, so
     * it keeps its order inside right-to-left text.
     */
    public final String getWarningText() {
        String warningText;
        NumberFormat percentInstance = NumberFormat.getPercentInstance(Locale.getDefault());
        if (warningBytes == -1) {
            warningText = percentInstance.format(0.8);
        } else {
            CharSequence formatDataUsageUnit = DataUsageUtils.formatDataUsageUnit(getContext(), warningPercent * warningBytes * 0.01, unit);
            warningText = "\u2066" + percentInstance.format(warningPercent / 100.0) + "\u2069 (" + formatDataUsageUnit + ')';
        }
        return warningText;
    }

    public final void applyWarningData() {
        double warningData;
        savePercent(warningPercent);
        // The warning amount is -1 unless a base exists and the warning is enabled.
        if (warningBytes != -1L && warningEnabled) {
            warningData = warningPercent * warningBytes * 0.01;
        } else {
            warningData = -1.0;
        }
        Log.d("MothDataWarningHelper", "setWarningData----currentWarningDataPercent:" + warningPercent + ",warningData:" + warningData);
        commitWarningData(warningData, isWarningActive());
    }

    public final void setWarningPercent(int percent) {
        warningPercent = percent;
    }

    /**
     * The order matters here: warningEnabled and warningBytes must be set before
     * updateWarningPercent and updateWarningUnit read them.
     */
    public final void initWarningState(long dataLimit, long warningLimit) {
        warningEnabled = dataLimit != -1L;
        warningBytes = CommonUtils.getDataLimitValue(getContext(), getSlotIndex());
        updateWarningPercent(dataLimit, warningLimit);
        updateWarningUnit(dataLimit);
    }

    @Override
    public void commitNotificationState(int notificationState, boolean enableState) {
        Log.d("MothDataWarningHelper", "commit: state:" + enableState);
    }

    @Override
    public int getWarningState(float usedBytesFloatValue, float limitBytes) {
        return -1;
    }

    @Override
    public long getDataLimit() {
        return -1L;
    }

    @Override
    public int getMaxType() {
        return -1;
    }

    public final void commitWarningData(double warningData, boolean isEnabled) {
        // The warning is rounded to whole bytes before it is compared with the stored value. An
        // equal value returns early and leaves the policy, the notification setting and the event
        // log untouched.
        long roundedWarning = MathKt.roundToLong(warningData);
        if (roundedWarning == CommonUtils.getDataWarningValue(getContext(), getSlotIndex())) {
            Log.d("MothDataWarningHelper", "commit--already set");
            return;
        }
        // When enabled, the rounded bytes go into the policy with notification setting 2.
        // Otherwise the policy warning becomes -1 with setting 0, yet roundedWarning is still
        // stored afterwards.
        if (isEnabled) {
            setWarningPolicy(roundedWarning);
            DataUsageSettings.INSTANCE.setWarningNotification(getContext(), getSlotIndex(), 2);
        } else {
            setWarningPolicy(-1);
            DataUsageSettings.INSTANCE.setWarningNotification(getContext(), getSlotIndex(), 0);
        }
        logWarningValue(roundedWarning);
        CommonUtils.setDataWarningValue(getContext(), getSlotIndex(), roundedWarning);
    }

    @Override
    public boolean isLimitSet() {
        return false;
    }

    public final int getCurrentWarningPercent() {
        return warningPercent;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
