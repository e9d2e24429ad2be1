/*
 * Holds attribute id tables built in the static initializer: STYLEABLE_IDS with 24 entries and
 * ANDROID_STATE_IDS with 10, plus index fields into STYLEABLE_IDS. The index fields cover 0 to 3
 * and 5 to 21, so entries 4, 22 and 23 have no named index. Example:
 * STYLEABLE_IDS[STYLEABLE_IDS_INDEX_5] reads ids[5], which is 2130969341.
 */
package app.res.ids2;

public abstract class AttrIds {
    public static int[] ANDROID_STATE_IDS;
    // Indices into STYLEABLE_IDS.
    public static int STYLEABLE_IDS_INDEX_0 = 0;
    public static int STYLEABLE_IDS_INDEX_1 = 1;
    public static int STYLEABLE_IDS_INDEX_2 = 2;
    public static int STYLEABLE_IDS_INDEX_3 = 3;
    /**
     * Index 4 is skipped, but each value still equals the number in its name.
     */
    public static int STYLEABLE_IDS_INDEX_5 = 5;
    public static int STYLEABLE_IDS_INDEX_6 = 6;
    public static int STYLEABLE_IDS_INDEX_7 = 7;
    public static int STYLEABLE_IDS_INDEX_8 = 8;
    public static int STYLEABLE_IDS_INDEX_9 = 9;
    public static int STYLEABLE_IDS_INDEX_10 = 10;
    public static int STYLEABLE_IDS_INDEX_11 = 11;
    public static int STYLEABLE_IDS_INDEX_12 = 12;
    public static int STYLEABLE_IDS_INDEX_13 = 13;
    public static int STYLEABLE_IDS_INDEX_14 = 14;
    public static int STYLEABLE_IDS_INDEX_15 = 15;
    public static int STYLEABLE_IDS_INDEX_16 = 16;
    public static int STYLEABLE_IDS_INDEX_17 = 17;
    public static int STYLEABLE_IDS_INDEX_18 = 18;
    public static int STYLEABLE_IDS_INDEX_19 = 19;
    public static int STYLEABLE_IDS_INDEX_20 = 20;
    public static int STYLEABLE_IDS_INDEX_21 = 21;
    public static int[] STYLEABLE_IDS;

    static {
        // The length 24 must cover the highest index written, 23; a shorter array would throw
        // during class initialization.
        int[] ids = new int[24];
        ids[0] = 2130969072;
        ids[1] = 2130969082;
        ids[2] = 2130969280;
        ids[3] = 2130969281;
        ids[4] = 2130969340;
        ids[5] = 2130969341;
        ids[6] = 2130969342;
        ids[7] = 2130969343;
        ids[8] = 2130969366;
        ids[9] = 2130969367;
        ids[10] = 2130969409;
        ids[11] = 2130969413;
        ids[12] = 2130969414;
        ids[13] = 2130969415;
        ids[14] = 2130969416;
        ids[15] = 2130969417;
        ids[16] = 2130969418;
        ids[17] = 2130969419;
        ids[18] = 2130969420;
        ids[19] = 2130969421;
        ids[20] = 2130969422;
        ids[21] = 2130969646;
        ids[22] = 2130969648;
        ids[23] = 2130969651;
        STYLEABLE_IDS = ids;

        // The values are stored in ascending order, as are those in STYLEABLE_IDS.
        ANDROID_STATE_IDS = new int[]{16842908, 16842909, 16842910, 16842913, 16842919, 16843518, 16843547, 16843623, 16843624, 16843625};
    }
}
