package pinyin;

import android.icu.text.Transliterator;

/** Pinyin initials of Han characters, read with the platform's ICU transliterator. */
public final class PinyinUtils {
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    /** The upper-case pinyin initial of c; c itself when it has no Latin reading. */
    public static synchronized char firstLetter(char c) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-Ascii; Any-Upper");
        }
        String latin = transliterator.transliterate(String.valueOf(c));
        return latin.isEmpty() ? c : latin.charAt(0);
    }
}
