/*
 * Holds public static int arrays of fixed identifiers plus a run of small int constants, with no
 * behaviour of their own. The class is abstract, so it cannot be instantiated directly, and
 * callers read the fields as they are. Within every array the values ascend, so entries from the
 * lower band (starting 1684) always come before those from the higher band (starting 2130). No
 * field is final, so any code can reassign an array or overwrite its entries.
 */
package app.ui.attrs;

public abstract class StyleableIds {

    /**
     * Twenty-nine entries. Several also appear in other arrays: the first two in attrsShape, and
     * the run 2130969035 to 2130969040 in attrsSheet. Each array holds its own copy, so changing a
     * value here does not change it elsewhere.
     */
    public static int[] attrsMain = {
            2130968690,
            2130968697,
            2130968698,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969721,
            2130969757,
            2130969758,
            2130969811,
            2130969987,
            2130969995,
            2130970002,
            2130970003,
            2130970012,
            2130970054,
            2130970120,
            2130970261,
            2130970451,
            2130970536,
            2130970558,
            2130970559,
            2130970734,
            2130970739,
            2130971153,
            2130971170,
    };

    /**
     * Single entry, which is also the first entry of attrsSwitch.
     */
    public static int[] attrsSystemSingle = {16842931};

    /**
     * Single entry that appears in no other array here.
     */
    public static int[] attrsFlags = {16843071};

    /**
     * Zero-length array: iterating it does nothing, and any index into it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] attrsEmpty = new int[0];

    /**
     * Six entries. Five are shared with attrsMain; only 2130968915 is unique to this array.
     */
    public static int[] attrsShape = {
            2130968690,
            2130968697,
            2130968915,
            2130969987,
            2130970739,
            2130971170
    };

    public static int[] attrsPair = {2130969856, 2130970062};

    /**
     * Eight entries; the first is shared with attrsDivider.
     */
    public static int[] attrsBorder = {
            16842994,
            2130968792,
            2130968797,
            2130970244,
            2130970245,
            2130970447,
            2130970654,
            2130970665
    };

    /**
     * Twenty-three entries, thirteen in the lower band followed by ten in the higher band. Five of
     * the lower-band values are shared with attrsProgress.
     */
    public static int[] attrsSearch = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968598,
            2130968618,
            2130968620,
            2130968636,
            2130969033,
            2130970030,
            2130970031,
            2130970465,
            2130970645,
            2130971183
    };

    /**
     * Six entries, the same values in the same order as attrsRadio. They are separate arrays, so
     * editing one leaves the other unchanged.
     */
    public static int[] attrsColor = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * Its second value is the sole entry of attrsHint and the first entry of attrsTouch. Its first
     * value also appears in attrsSearch, attrsDialog, attrsProgress and attrsDivider.
     */
    public static int[] attrsText = {16842960, 16843161};

    public static int[] attrsTouch = {16843161, 16843849, 16843850, 16843851};

    public static int[] attrsSize = {
            16843033,
            2130970693,
            2130971149,
            2130971151
    };

    public static int[] attrsPadding = {
            16843074,
            2130971142,
            2130971143,
            2130971144
    };

    /**
     * Seven entries; the first value also opens attrsDrawable and attrsExtended.
     */
    public static int[] attrsLayout = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * Twenty-two entries; the last four match the last four of attrsForm.
     */
    public static int[] attrsDrawable = {16842804, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130969785,
            2130969787, 2130969788, 2130969790, 2130969792, 2130969793, 2130969794, 2130969795, 2130969815, 2130969908,
            2130969947, 2130969956, 2130970153, 2130970235, 2130971031, 2130971103};

    /**
     * The largest array: two lower-band entries followed by a long higher-band run. It shares
     * 16842926 with attrsMixed and 2130970002 with attrsMain.
     */
    public static int[] attrsWidget = {16842839, 16842926, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968597, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617,
            2130968623, 2130968627, 2130968628, 2130968629, 2130968630, 2130968681, 2130968752, 2130968781, 2130968783,
            2130968784, 2130968785, 2130968787, 2130968801, 2130968802, 2130968838, 2130968857, 2130968940, 2130968941,
            2130968942, 2130968946, 2130968947, 2130968948, 2130968949, 2130968975, 2130968977, 2130968999, 2130969055,
            2130969745, 2130969750, 2130969751, 2130969762, 2130969769, 2130969800, 2130969801, 2130969806, 2130969807,
            2130969809, 2130970002, 2130970045, 2130970239, 2130970240, 2130970241, 2130970242, 2130970246, 2130970247,
            2130970248, 2130970249, 2130970250, 2130970251, 2130970252, 2130970253, 2130970254, 2130970503, 2130970507,
            2130970508, 2130970535, 2130970537, 2130970570, 2130970572, 2130970573, 2130970574, 2130970612, 2130970618,
            2130970622, 2130970623, 2130970680, 2130970682, 2130970994, 2130971066, 2130971068, 2130971069, 2130971070,
            2130971072, 2130971073, 2130971074, 2130971075, 2130971090, 2130971091, 2130971177, 2130971178, 2130971180,
            2130971181, 2130971245, 2130971269, 2130971270, 2130971271, 2130971273, 2130971274, 2130971275, 2130971276,
            2130971277, 2130971278, 2130971279};

    public static int[] attrsSingle = {2130968634};

    public static int[] attrsGravity = {16843173, 16843551, 16844359, 2130968635, 2130970145};

    public static int[] attrsMargin = {
            16843015,
            2130968788,
            2130968807,
            2130968808
    };

    public static int[] attrsScroll = {
            2130968671,
            2130968672,
            2130968723,
            2130968939,
            2130969791,
            2130969968,
            2130970679,
            2130971123
    };

    /**
     * Nineteen consecutive values, 2130968643 through 2130968661, with no gaps.
     */
    public static int[] attrsIcon = {
            2130968643,
            2130968644,
            2130968645,
            2130968646,
            2130968647,
            2130968648,
            2130968649,
            2130968650,
            2130968651,
            2130968652,
            2130968653,
            2130968654,
            2130968655,
            2130968656,
            2130968657,
            2130968658,
            2130968659,
            2130968660,
            2130968661
    };

    /**
     * Seven consecutive values, 2130969948 through 2130969954. attrsAnim2 holds the neighbours
     * 2130969946 and 2130969955 to 2130969957, but none of these seven.
     */
    public static int[] attrsAnim1 = {
            2130969948,
            2130969949,
            2130969950,
            2130969951,
            2130969952,
            2130969953,
            2130969954
    };

    public static int[] attrsAnim2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969946, 2130969955, 2130969956, 2130969957, 2130971221};

    /**
     * Contains both entries of attrsList, with 16842960 between them.
     */
    public static int[] attrsDialog = {16842755, 16842960, 16842961};

    public static int[] attrsList = {16842755, 16842961};

    public static int[] attrsRange = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static int[] attrsSpinner = {16843173, 16844052};

    public static int[] attrsTab = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969758, 2130969765, 2130970356, 2130970647};

    public static int[] attrsSwitch = {16842931, 16842996, 16842997, 16843137};

    public static int[] attrsCheck = {16843436, 16843437};

    /**
     * Shares five values with attrsSearch; 16843232 is the only one it has that attrsSearch lacks.
     */
    public static int[] attrsProgress = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static int[] attrsMixed = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970553,
            2130970728};

    public static int[] attrsToolbar = {16843126, 16843465, 2130970490};

    public static int[] attrsCard = {2130970707};

    public static int[] attrsBadge = {2130970492, 2130970500};

    public static int[] attrsExtended = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968663,
            2130968664, 2130968682, 2130968689, 2130968699, 2130968907, 2130969004, 2130969735, 2130969970, 2130969983,
            2130969994, 2130970037, 2130970155, 2130970566, 2130970567, 2130970609, 2130970610, 2130970611, 2130970733,
            2130970948, 2130971235, 2130971251};

    public static int[] attrsChip = {16842930, 16843126, 16843131, 16843362, 2130970536};

    public static int[] attrsRadio = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static int[] attrsHint = {16843161};

    public static int[] attrsNav = {
            16843044,
            16843045,
            16843074,
            2130970653,
            2130970687,
            2130970990,
            2130970991,
            2130970995,
            2130971134,
            2130971135,
            2130971136,
            2130971190,
            2130971210,
            2130971211
    };

    /**
     * Sixteen entries: twelve lower-band values, then the four higher-band values that also end
     * attrsDrawable.
     */
    public static int[] attrsForm = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969947,
            2130969956,
            2130971031,
            2130971103
    };

    /**
     * Thirty entries. It shares 2130969035 to 2130969040 and several later values with attrsMain,
     * and 2130970536 with both attrsMain and attrsChip.
     */
    public static int[] attrsSheet = {
            16842927,
            16843072,
            2130968790,
            2130968917,
            2130968918,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130970261,
            2130970263,
            2130970343,
            2130970373,
            2130970448,
            2130970449,
            2130970536,
            2130970734,
            2130970737,
            2130970738,
            2130971153,
            2130971159,
            2130971160,
            2130971161,
            2130971162,
            2130971163,
            2130971164,
            2130971167,
            2130971168,
    };

    public static int[] attrsSlider = {16842752, 16842970, 2130970494, 2130970498, 2130971117};

    public static int[] attrsRating = {16842964, 2130968699, 2130968700};

    /**
     * Three entries; 16842994 also appears in attrsBorder, and 16842960 in attrsText.
     */
    public static int[] attrsDivider = {16842960, 16842994, 16842995 };

    /**
     * valueA through valueM rise by one from 6 to 18. They are declared ahead of the lower
     * constants, which has no effect on their values.
     */
    public static int valueA = 6;
    public static int valueB = 7;
    public static int valueC = 8;
    public static int valueD = 9;
    public static int valueE = 10;
    public static int valueF = 11;
    public static int valueG = 12;
    public static int valueH = 13;
    public static int valueI = 14;
    public static int valueJ = 15;
    public static int valueK = 16;
    public static int valueL = 17;
    public static int valueM = 18;
    /**
     * Together with valueV..valueZ (1 to 5) and valueA..valueM (6 to 18), the nineteen constants
     * take each value from 0 to 18 exactly once.
     */
    public static int defaultValue = 0;
    public static int valueV = 1;
    public static int valueW = 2;
    public static int valueX = 3;
    public static int valueY = 4;
    public static int valueZ = 5;
}
