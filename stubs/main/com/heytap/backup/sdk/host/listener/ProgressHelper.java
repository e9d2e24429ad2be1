// Stand-in for HeyTap backup SDK ProgressHelper: writes a plug-in's counts, preview size and result into a progress bundle under these keys.
package com.heytap.backup.sdk.host.listener;

import android.os.Bundle;

public final class ProgressHelper {
    public static final String MAX_COUNT = "max_count";
    public static final String COMPLETED_COUNT = "completed_count";
    public static final String PREVIEW_DATA_SIZE = "preview_data_size";
    /** 1 = finished, 3 = cancelled. */
    public static final String BR_RESULT = "br_result";

    private ProgressHelper() {
    }

    public static void putMaxCount(Bundle bundle, int count) {
        bundle.putInt(MAX_COUNT, count);
    }

    public static void putCompletedCount(Bundle bundle, int count) {
        bundle.putInt(COMPLETED_COUNT, count);
    }

    public static void putPreviewDataSize(Bundle bundle, long size) {
        bundle.putLong(PREVIEW_DATA_SIZE, size);
    }

    public static void putBRResult(Bundle bundle, int result) {
        bundle.putInt(BR_RESULT, result);
    }
}
