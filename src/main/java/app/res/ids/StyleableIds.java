/*
 * Pairs int arrays with static index fields whose value equals their numeric suffix, so code can
 * read an entry as groupAttrs[groupAttrsIndex5], the sixth element. Each index stays inside its
 * array: groupAttrs has 35 entries (0–34), listAttrs has 30 (0–29) and pairAttrs has 2. Some
 * positions have no named index, namely 4, 20 and 32 for groupAttrs and 4, 20 and 29 for
 * listAttrs.
 */
package app.res.ids;

public abstract class StyleableIds {
    // Styleable attribute indices
    public static int groupAttrsIndex23 = 23;
    /**
     * Index fields for different arrays are interleaved further down, so check a field's prefix
     * before assuming which array and range it belongs to.
     */
    public static int groupAttrsIndex24 = 24;
    public static int groupAttrsIndex25 = 25;
    public static int groupAttrsIndex26 = 26;
    public static int groupAttrsIndex27 = 27;
    public static int groupAttrsIndex28 = 28;
    public static int groupAttrsIndex29 = 29;
    public static int groupAttrsIndex30 = 30;
    public static int groupAttrsIndex31 = 31;
    public static int groupAttrsIndex33 = 33;
    public static int groupAttrsIndex34 = 34;
    /**
     * This field has no initializer, so it holds Java's default int value of 0, the first position
     * of listAttrs.
     */
    public static int listAttrsIndex0;
    public static int listAttrsIndex1 = 1;
    public static int listAttrsIndex2 = 2;
    public static int listAttrsIndex3 = 3;
    public static int listAttrsIndex5 = 5;
    public static int listAttrsIndex6 = 6;
    public static int listAttrsIndex7 = 7;
    public static int listAttrsIndex8 = 8;
    public static int listAttrsIndex9 = 9;
    public static int listAttrsIndex10 = 10;
    public static int listAttrsIndex11 = 11;
    public static int listAttrsIndex12 = 12;
    public static int listAttrsIndex13 = 13;
    public static int listAttrsIndex14 = 14;
    public static int listAttrsIndex15 = 15;
    /**
     * Defaults to 0 like listAttrsIndex0; together with pairAttrsIndex1 it covers both entries of
     * pairAttrs.
     */
    public static int pairAttrsIndex0;
    public static int listAttrsIndex16 = 16;
    public static int pairAttrsIndex1 = 1;
    public static int listAttrsIndex17 = 17;
    public static int listAttrsIndex18 = 18;
    public static int listAttrsIndex19 = 19;
    /**
     * Also defaults to 0, naming the first entry of groupAttrs.
     */
    public static int groupAttrsIndex0;
    public static int listAttrsIndex21 = 21;
    public static int groupAttrsIndex1 = 1;
    public static int listAttrsIndex22 = 22;
    public static int groupAttrsIndex2 = 2;
    public static int listAttrsIndex23 = 23;
    public static int groupAttrsIndex3 = 3;
    public static int listAttrsIndex24 = 24;
    public static int groupAttrsIndex5 = 5;
    public static int listAttrsIndex25 = 25;
    public static int groupAttrsIndex6 = 6;
    public static int listAttrsIndex26 = 26;
    public static int groupAttrsIndex7 = 7;
    public static int listAttrsIndex27 = 27;
    public static int groupAttrsIndex8 = 8;
    public static int listAttrsIndex28 = 28;
    public static int groupAttrsIndex9 = 9;
    public static int groupAttrsIndex10 = 10;
    public static int groupAttrsIndex11 = 11;
    public static int groupAttrsIndex12 = 12;
    public static int groupAttrsIndex13 = 13;
    public static int groupAttrsIndex14 = 14;
    public static int groupAttrsIndex15 = 15;
    public static int groupAttrsIndex16 = 16;
    public static int groupAttrsIndex17 = 17;
    public static int groupAttrsIndex18 = 18;
    public static int groupAttrsIndex19 = 19;
    public static int groupAttrsIndex21 = 21;
    public static int groupAttrsIndex22 = 22;
    // Styleable attribute arrays
    public static int[] pairAttrs = new int[] {2130969485, 2130969498};
    /**
     * Zero-length array with no index fields; reading any position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] emptyAttrs = new int[0];
    /**
     * Entries ascend. The values skipped between them include both entries of pairAttrs and
     * ThemeAttrIds.attrThird, so none of those appears here. For example, groupAttrsIndex34 is 34,
     * the last of these 35 positions.
     */
    public static int[] groupAttrs = new int[] {2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969486, 2130969487, 2130969488, 2130969489, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513};
    /**
     * Also ascending, with a single gap at the value of ThemeAttrIds.attrFourth. listAttrsIndex28
     * reaches the second-to-last of these 30 positions.
     */
    public static int[] listAttrs = new int[] {2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685};
}
