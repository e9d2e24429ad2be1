// Stand-in for HeyTap backup SDK DataSizeUtils: estimates the bytes a backup of count items of a data type takes, for the preview.
package com.heytap.backup.sdk.compat;

public final class DataSizeUtils {
    /** Estimated bytes of one backed-up item (one settings row of XML). */
    private static final long ITEM_SIZE = 1024L;

    private DataSizeUtils() {
    }

    public static long estimateSize(int type, int count) {
        return ITEM_SIZE * count;
    }
}
