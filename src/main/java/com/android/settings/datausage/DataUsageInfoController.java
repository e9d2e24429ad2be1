/*
 * Derives the byte ceiling for a usage summary and copies a policy's warning and limit values into
 * cycle data.
 */
package com.android.settings.datausage;

import cycle.CycleHelper;

import android.net.NetworkPolicy;

public class DataUsageInfoController {
    // Uses the limit if set, otherwise the warning level; never less than the usage.
    public long getSummaryLimit(CycleHelper.CycleTemplateData data) {
        long limitLevel = data.limitLevel > 0 ? data.limitLevel : data.warningLevel;
        // For example, limit 0, warning 2000 and usage 3000 gives 3000.
        return (data.usageLevel <= limitLevel) ? limitLevel : data.usageLevel;
    }

    public void updateDataLimit(CycleHelper.CycleTemplateData templateData, NetworkPolicy policy) {
        if (templateData != null && policy != null) {
            // Negative byte values leave the existing level unchanged; limitBytes -1 keeps the
            // current limitLevel.
            if (policy.warningBytes >= 0) {
                templateData.warningLevel = policy.warningBytes;
            }
            if (policy.limitBytes >= 0) {
                templateData.limitLevel = policy.limitBytes;
            }
        }
    }
}
