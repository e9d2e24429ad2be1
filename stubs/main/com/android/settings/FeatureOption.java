// Stand-in for the vendor Settings FeatureOption: build feature switches, read from system properties (data usage is on unless ro.settings.data_usage is false).
package com.android.settings;

import android.os.SystemProperties;

public final class FeatureOption {
    private FeatureOption() {
    }

    public static boolean isDataUsageSupported() {
        return SystemProperties.getBoolean("ro.settings.data_usage", true);
    }
}
