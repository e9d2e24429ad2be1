/*
 * Collects the feature and device conditions that decide which search rows the indexable entries
 * emit. Five conditions sit behind Kotlin lazy values, which are computed on the first getter call
 * and then reused for the life of the object. The three ranking and limit methods instead re-query
 * on every call. Each condition chains checks with &&, so later checks are skipped once an earlier
 * one is false.
 */
package app.search.indexing;

import android.content.Context;

import app.datausage.CommonUtils;
import app.datausage.DataUsageSettings;

import com.android.settings.FeatureOption;
import com.oplus.trafficmonitor.CustomTrafficSetting;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IndexableState {
    private final Lazy billingEnabled;
    private final Context context;
    private final Lazy dataSaverEnabled;
    private final Lazy dataUsageEnabled;
    private final Lazy rankingEnabled;
    private final Lazy settingsAvailable;

    public IndexableState(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        this.settingsAvailable = LazyKt.lazy(TrafficPageEnabled.INSTANCE);
        // This is a local class rather than a singleton because it needs the outer instance's
        // context for the data saver support check.
        final class TrafficLimitEnabled extends Lambda implements Function0 {
            TrafficLimitEnabled() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                return Boolean.valueOf(FeatureOption.isDataUsageSupported() && !CommonUtils.isTabletWithoutMobileData() && !CommonUtils.isVirtualCommDevice() && CustomTrafficSetting.Companion.isDataSaverSupported(IndexableState.this.getContext()) && !DataUsageSettings.isDataSavingDisabled());
            }
        }
        this.dataUsageEnabled = LazyKt.lazy(new TrafficLimitEnabled());
        this.billingEnabled = LazyKt.lazy(NonSimSettingsAvailable.INSTANCE);
        this.dataSaverEnabled = LazyKt.lazy(SettingsGate.INSTANCE);
        this.rankingEnabled = LazyKt.lazy(SettingsAvailable.INSTANCE);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Backed by the NonSimSettingsAvailable lazy: true only when data usage is supported and the
     * device is not a tablet without mobile data.
     */
    public final boolean isDataUsageEnabled() {
        return ((Boolean) this.billingEnabled.getValue()).booleanValue();
    }

    /**
     * Backed by the local TrafficLimitEnabled lazy, which adds the virtual-device, data saver
     * support and data-saving checks.
     */
    public final boolean isTrafficLimitEnabled() {
        return ((Boolean) this.dataUsageEnabled.getValue()).booleanValue();
    }

    public final boolean isDataSaverEnabled() {
        return ((Boolean) this.dataSaverEnabled.getValue()).booleanValue();
    }

    /**
     * Same condition as isDataRankingEnabled. The card count is read on every call and passed on
     * as a "more than zero" flag.
     */
    public final boolean isAppRankingEnabled() {
        return FeatureOption.isDataUsageSupported() && !CommonUtils.isTabletWithoutMobileData() && CustomTrafficSetting.Companion.isTrafficRankingSupported(this.context, CommonUtils.INSTANCE.getCardNumber() > 0);
    }

    public final boolean isDataRankingEnabled() {
        return FeatureOption.isDataUsageSupported() && !CommonUtils.isTabletWithoutMobileData() && CustomTrafficSetting.Companion.isTrafficRankingSupported(this.context, CommonUtils.INSTANCE.getCardNumber() > 0);
    }

    public final boolean isLimitEnabled() {
        return FeatureOption.isDataUsageSupported() && !CommonUtils.isTabletWithoutMobileData() && !CommonUtils.isVirtualCommDevice() && CustomTrafficSetting.Companion.isTrafficLimitSupported(this.context, CommonUtils.INSTANCE.getCardNumber() > 0);
    }

    /**
     * Reads the lazy built from SettingsAvailable, which checks only whether data usage is
     * supported.
     */
    public final boolean isCarrierEnabled() {
        return ((Boolean) this.rankingEnabled.getValue()).booleanValue();
    }
}
