/*
 * Sorts app entries, given as maps whose "AppName" value is the display name, for use in list
 * sorting. Each comparison first asks the NameIndexer singleton for an index and a label for both
 * names and orders by those. Only when they tie, or a label is '0' or '#', does it fall back to
 * the names. That fallback ranks first characters by class, matches a CJK first character to a
 * letter through PinyinUtils, then walks both strings character by character, comparing digit runs
 * by numeric value and CJK text with a Chinese Collator. The shared CharClass instance holds no
 * fields.
 */
package app.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pinyin.PinyinUtils;

/**
 * Orders app entries, as maps holding an "AppName" string; null or empty names sort first.
 */
public final class AppNameComparator implements Comparator {
    /**
     * Chinese-locale collator, used when two strings hold differing CJK characters at the same
     * position.
     */
    private final Collator collator;
    /**
     * Single shared instance built in the static block; it holds no state, so every comparator can
     * use it.
     */
    public static final CharClass classifier;
    private final boolean usePinyin = true;

    /** Sorts characters into classes: 1 Latin letter, 2 CJK ideograph, 3 digit, 4 anything else. */
    public static final class CharClass {
        public CharClass(DefaultConstructorMarker marker) {
            this();
        }

        private CharClass() {
        }

        /**
         * Static bridges that let the outer class reach the private lookupPinyin and classify
         * methods.
         */
        public static final char accessLookupPinyin(CharClass charClass, char c) {
            return charClass.lookupPinyin(c);
        }

        public static final int accessClassify(CharClass charClass, char c) {
            return charClass.classify(c);
        }

        private final char lookupPinyin(char c) {
            char c2;
            // Maps a CJK ideograph to a letter via PinyinUtils; comparePinyin calls this only for
            // class-2 characters.
            c2 = PinyinUtils.firstLetter(c);
            return c2;
        }

        private final int classify(char c) {
            // The CJK range is tested first, then digits, then the ASCII letters; anything outside
            // all three, such as a space or an accented letter, is class 4.
            if ('一' <= c && c < 40870) {
                return 2;
            }
            if (isDigit(c)) {
                return 3;
            }
            return isLatinLetter(c) ? 1 : 4;
        }

        private final boolean isLatinLetter(char c) {
            // '{' and '[' are the characters right after 'z' and 'Z', so these ranges are exactly
            // a-z and A-Z.
            return ('a' <= c && c < '{') || ('A' <= c && c < '[');
        }

        private final boolean isDigit(char c) {
            // ':' follows '9', so this accepts only the ASCII digits 0-9.
            return '0' <= c && c < ':';
        }

        public final int countSyllables(Map map) {
            Intrinsics.checkNotNullParameter(map, "map");
            // Asks the NameIndexer singleton for an index for the name; compareNames orders by
            // this value before anything else.
            return NameIndexer.Companion.getInstance().getIndex((String) map.get("AppName"));
        }

        public final char firstLetterAt(Map map, int i) {
            Intrinsics.checkNotNullParameter(map, "map");
            String label = NameIndexer.Companion.getInstance().getLabel(i, (String) map.get("AppName"));
            // '0' stands for "no label", which makes compareNames skip the label test.
            return label != null ? label.charAt(0) : '0';
        }
    }

    static {
        classifier = new CharClass((DefaultConstructorMarker) null);
    }

    public AppNameComparator() {
        // Chinese-locale rules, so differing CJK characters are ordered by the collator rather
        // than by code point.
        Collator collator = Collator.getInstance(Locale.CHINA);
        Intrinsics.checkNotNullExpressionValue(collator, "getInstance(...)");
        this.collator = collator;
    }

    private final int compareFirstChars(Map map, Map map2) {
        String str = (String) map.get("AppName");
        String str2 = (String) map2.get("AppName");
        if (str == null || str2 == null || str.length() == 0) {
            return -1;
        }
        char charAt = str.charAt(0);
        if (str2.length() == 0) {
            return 1;
        }
        char charAt2 = str2.charAt(0);
        CharClass charClass = classifier;
        int type = CharClass.accessClassify(charClass, charAt);
        int type2 = CharClass.accessClassify(charClass, charAt2);
        if (type != type2) {
            return type - type2;
        }
        if (type != 1) {
            return compareStrings(str, str2);
        }
        char lowerCase = Character.toLowerCase(charAt);
        char lowerCase2 = Character.toLowerCase(charAt2);
        return (lowerCase == lowerCase2 && charAt != charAt2) ? charAt2 - charAt : lowerCase == lowerCase2 ? compareStrings(str, str2) : lowerCase - lowerCase2;
    }

    /**
     * Walks both strings up to the shorter length; at the first position where the classes differ
     * it returns the class difference, so Latin sorts before CJK, then digits, then everything
     * else.
     */
    private final int compareStrings(String str, String str2) {
        if (str == null || str2 == null) {
            return -1;
        }
        char[] charArray = str.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        char[] charArray2 = str2.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray2, "toCharArray(...)");
        int length = charArray.length;
        int length2 = charArray2.length;
        int min = Math.min(length, length2);
        for (int i = 0; i < min; i++) {
            char c = charArray[i];
            char c2 = charArray2[i];
            CharClass charClass = classifier;
            int type = CharClass.accessClassify(charClass, c);
            int type2 = CharClass.accessClassify(charClass, c2);
            if (type != type2) {
                return type - type2;
            }
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (c != c2) {
                            return c - c2;
                        }
                    } else {
                        // A digit run compares by value. For "app9" vs "app10", index 3 parses to
                        // 9 and 10 and returns -1, so app9 sorts first. Equal values go on to the
                        // next character.
                        String substring = str.substring(i);
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        int parseLeadingDigits = parseLeadingDigits(substring);
                        String substring2 = str2.substring(i);
                        Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                        int parseLeadingDigits2 = parseLeadingDigits(substring2);
                        if (parseLeadingDigits != parseLeadingDigits2) {
                            // A run of more than 8 digits sorts after any shorter number; two such
                            // runs count as equal at this step.
                            if (parseLeadingDigits == -2) {
                                return 1;
                            }
                            if (parseLeadingDigits2 == -2) {
                                return -1;
                            }
                            return parseLeadingDigits - parseLeadingDigits2;
                        }
                    }
                } else if (c != c2) {
                    // Once the CJK characters differ, the collator compares the whole strings, not
                    // just this pair.
                    return this.collator.compare(str, str2);
                }
            } else {
                // Latin letters compare ignoring case, so equal-length case variants such as
                // "Mail" and "mail" end up returning 0.
                char lowerCase = Character.toLowerCase(c);
                char lowerCase2 = Character.toLowerCase(c2);
                if (lowerCase != lowerCase2) {
                    return lowerCase - lowerCase2;
                }
            }
        }
        // Every shared position tied, so the shorter string sorts first: "Map" vs "Maps" returns 3
        // - 4 = -1.
        return length - length2;
    }

    /**
     * Compares first characters, putting a CJK first character on the same letter scale as a Latin
     * one, and hands ties to compareStrings.
     */
    private final int comparePinyin(Map map, Map map2) {
        String str = (String) map.get("AppName");
        String str2 = (String) map2.get("AppName");
        if (str == null || str.length() <= 0) {
            // Two empty names are equal. Returning -1 both ways broke the Comparator contract,
            // and Collections.sort threw on longer lists.
            return (str2 == null || str2.length() <= 0) ? 0 : -1;
        }
        char charAt = str.charAt(0);
        if (str2 == null || str2.length() <= 0) {
            return 1;
        }
        char charAt2 = str2.charAt(0);
        CharClass charClass = classifier;
        int type = CharClass.accessClassify(charClass, charAt);
        int type2 = CharClass.accessClassify(charClass, charAt2);
        // CJK first characters become their PinyinUtils letter, so they can be compared with Latin
        // letters below.
        if (type == 2) {
            charAt = CharClass.accessLookupPinyin(charClass, charAt);
        }
        if (type2 == 2) {
            charAt2 = CharClass.accessLookupPinyin(charClass, charAt2);
        }
        if (type == 2 && type2 == 2) {
            this.collator.compare(str, str2);
        } else if (type == 1 && type2 == 2) {
            // Latin against CJK compares letters ignoring case. On a tie the Latin name sorts
            // first, e.g. "bus" against a CJK name mapped to 'b' gives -1.
            char lowerCase = Character.toLowerCase(charAt);
            char lowerCase2 = Character.toLowerCase(charAt2);
            if (lowerCase2 != lowerCase) {
                return lowerCase - lowerCase2;
            }
            return -1;
        } else if (type == 2 && type2 == 1) {
            char lowerCase3 = Character.toLowerCase(charAt);
            char lowerCase4 = Character.toLowerCase(charAt2);
            if (lowerCase4 != lowerCase3) {
                return lowerCase3 - lowerCase4;
            }
            return 1;
        } else if (type != type2) {
            return type - type2;
        } else {
            // For two Latin first letters, differing letters decide; letters equal apart from case
            // go to compareStrings.
            if (type == 1) {
                char lowerCase5 = Character.toLowerCase(charAt);
                char lowerCase6 = Character.toLowerCase(charAt2);
                return lowerCase5 == lowerCase6 ? compareStrings(str, str2) : lowerCase5 - lowerCase6;
            }
        }
        // Reached for two CJK, two digit or two other first characters.
        return compareStrings(str, str2);
    }

    /** Returns the number the string starts with, -2 if it has more than 8 digits, or Integer.MAX_VALUE if none. */
    private final int parseLeadingDigits(String str) {
        int length = str.length();
        int i = 0;
        int digits = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            char charAt = str.charAt(i);
            if (!('0' <= charAt && charAt < ':')) {
                break;
            }
            digits++;
            i++;
        }
        // Checked before parsing so parseInt only ever sees up to 8 digits, which always fit in an
        // int; the difference of two such values cannot overflow either.
        if (digits > 8) {
            return -2;
        }
        if (digits <= 0) {
            // compareStrings calls this only at positions holding a digit in both strings, so this
            // value does not reach that comparison.
            return Integer.MAX_VALUE;
        }
        String substring = str.substring(0, digits);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return Integer.parseInt(substring);
    }

    /** Orders by index bucket, then by bucket letter, then by the names themselves. */
    public int compareNames(Map map, Map map2) {
        if (map == null || map2 == null) {
            return -1;
        }
        CharClass charClass = classifier;
        int countSyllables = charClass.countSyllables(map);
        int countSyllables2 = charClass.countSyllables(map2);
        if (countSyllables != countSyllables2) {
            // A lower index sorts first; only the sign is returned.
            return countSyllables > countSyllables2 ? 1 : -1;
        }
        char firstLetterAt = charClass.firstLetterAt(map, countSyllables);
        char firstLetterAt2 = charClass.firstLetterAt(map2, countSyllables2);
        // Labels decide only when both are real letters and they differ; a '0' (no label) or '#'
        // falls through to the name comparison.
        if (firstLetterAt != '0' && firstLetterAt2 != '0' && firstLetterAt != '#' && firstLetterAt2 != '#' && firstLetterAt != firstLetterAt2) {
            return Intrinsics.compare(firstLetterAt, firstLetterAt2) > 0 ? 1 : -1;
        }
        if (this.usePinyin) {
            return comparePinyin(map, map2);
        }
        return compareFirstChars(map, map2);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        // Elements must be Maps, or the cast throws ClassCastException.
        return compareNames((Map) obj, (Map) obj2);
    }
}
