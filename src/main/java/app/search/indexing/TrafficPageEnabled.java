/*
 * Singleton initializer for IndexableState's settingsAvailable lazy. It is true only when data
 * usage is supported, the device is not a tablet without mobile data, the cached services flag is
 * false, and both wallet URI strings are non-null and non-empty.
 */
package app.search.indexing;

import android.text.TextUtils;

import app.datausage.CommonUtils;
import app.datausage.SysFeatureUtils;

import com.android.settings.FeatureOption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TrafficPageEnabled extends Lambda implements Function0 {
    public static final TrafficPageEnabled INSTANCE = new TrafficPageEnabled();

    TrafficPageEnabled() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(FeatureOption.isDataUsageSupported() && !CommonUtils.isTabletWithoutMobileData() && !SysFeatureUtils.instance.getCachedGoogleServices() && !TextUtils.isEmpty((CharSequence) SysFeatureUtils.instance.getWalletUri()) && !TextUtils.isEmpty((CharSequence) SysFeatureUtils.instance.getWalletH5Uri()));
    }
}
