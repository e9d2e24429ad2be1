/*
 * Maps names to the buckets of an ICU AlphabeticIndex. The shared instance is built once, lazily,
 * under the Companion lock, for the locale that is the default at first use. getIndex turns a name
 * into a bucket number, and getLabel turns that number back into the bucket's label.
 */
package app.sort;

import android.icu.text.AlphabeticIndex;

import java.util.Locale;

import pinyin.PinyinUtils;

/** Alphabetic index buckets of names for the default locale; a name that starts with a Han character goes to its pinyin initial's bucket. */
public final class NameIndexer {
    public static final Companion Companion = new Companion();
    private static NameIndexer instance;
    private final AlphabeticIndex.ImmutableIndex index;

    private NameIndexer(Locale locale) {
        // The English labels add the A–Z buckets, so Latin names and pinyin initials land in
        // letter buckets in any locale.
        index = new AlphabeticIndex(locale).addLabels(Locale.ENGLISH).buildImmutableIndex();
    }

    public int getIndex(String name) {
        if (name == null || name.isEmpty()) {
            return index.getBucketIndex("");
        }
        char first = name.charAt(0);
        // Only the first character is checked. A Han first character is replaced by its pinyin
        // initial letter; any other name is bucketed whole.
        return index.getBucketIndex(Character.UnicodeScript.of(first) == Character.UnicodeScript.HAN
                ? String.valueOf(PinyinUtils.firstLetter(first)) : name);
    }

    public String getLabel(int bucket, String name) {
        AlphabeticIndex.Bucket b = index.getBucket(bucket);
        // ICU returns null for a bucket number outside the index, and so does this method.
        return b != null ? b.getLabel() : null;
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized NameIndexer getInstance() {
            if (instance == null) {
                instance = new NameIndexer(Locale.getDefault());
            }
            return instance;
        }
    }
}
