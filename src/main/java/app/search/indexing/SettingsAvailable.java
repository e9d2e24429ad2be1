/*
 * Singleton initializer that returns whether data usage is supported; IndexableState caches it
 * behind isCarrierEnabled. Same check as SettingsGate.
 */
package app.search.indexing;

import com.android.settings.FeatureOption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SettingsAvailable extends Lambda implements Function0 {
    public static final SettingsAvailable INSTANCE = new SettingsAvailable();

    SettingsAvailable() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(FeatureOption.isDataUsageSupported());
    }
}
