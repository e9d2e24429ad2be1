/*
 * Singleton lazy initializer that returns true when data usage is supported and the device is not
 * a tablet lacking mobile data; IndexableState wraps it in a lazy.
 */
package app.search.indexing;

import app.datausage.CommonUtils;

import com.android.settings.FeatureOption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NonSimSettingsAvailable extends Lambda implements Function0 {
    public static final NonSimSettingsAvailable INSTANCE = new NonSimSettingsAvailable();

    NonSimSettingsAvailable() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(FeatureOption.isDataUsageSupported() && !CommonUtils.isTabletWithoutMobileData());
    }
}
