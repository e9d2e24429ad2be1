/*
 * Singleton initializer reporting only whether data usage is supported; IndexableState caches its
 * result behind isDataSaverEnabled.
 */
package app.search.indexing;

import com.android.settings.FeatureOption;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SettingsGate extends Lambda implements Function0 {
    public static final SettingsGate INSTANCE = new SettingsGate();

    SettingsGate() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(FeatureOption.isDataUsageSupported());
    }
}
