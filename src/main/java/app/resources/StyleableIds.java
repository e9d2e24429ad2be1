/*
 * Holds int index fields and two int arrays, all public static and non-final, so any caller can
 * replace the fields or change the array contents. Every index field lies between 0 and 32, which
 * is inside the bounds of the 33-entry themeAttrs array.
 */
package app.resources;

public abstract class StyleableIds {
    public static int unusedAttrIndex = 0;
    public static int attrIndexA = 25;
    public static int attrIndexB = 26;
    public static int attrIndexC = 29;
    public static int attrIndexD = 30;
    public static int attrIndexE = 31;
    public static int attrIndexF = 32;
    /**
     * attrIndexG and attrIndexH repeat the values of attrIndexI and attrIndexJ, which are 1 and 2.
     */
    public static int attrIndexG = 1;
    public static int attrIndexH = 2;
    public static int attrIndexI = 1;
    public static int attrIndexJ = 2;
    public static int attrIndexK = 3;
    public static int attrIndexL = 4;
    public static int attrIndexM = 6;
    public static int attrIndexN = 8;
    public static int attrIndexO = 9;
    public static int attrIndexP = 10;
    public static int attrIndexQ = 11;
    public static int attrIndexR = 12;
    public static int attrIndexS = 13;
    public static int attrIndexT = 14;
    public static int attrIndexU = 15;
    public static int attrIndexV = 16;
    public static int attrIndexW = 18;
    public static int attrIndexX = 19;
    public static int attrIndexY = 20;
    public static int attrIndexZ = 21;
    public static int attrIndexAa = 22;
    public static int attrIndexAb = 23;
    public static int attrIndexAc = 24;
    /**
     * Three entries, so only indices 0 to 2 are valid for this array.
     */
    public static int[] androidAttrs = new int[]{16842754, 16842994, 16843087};
    /**
     * 33 entries, so valid indices run from 0 to 32.
     */
    public static int[] themeAttrs = new int[]{2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577};
}
