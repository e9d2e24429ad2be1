/*
 * Maps a piece of text to a section label for a list index, using an ICU AlphabeticIndex built for
 * the first configured locale. getSectionLabel trims the text, finds its bucket and returns that
 * bucket's label. When the label is empty and the text is not, it falls back by first code point:
 * "#" for digits, a per-locale letter label for letters, and a fixed label for anything else. The
 * index and the letter label are fixed in the constructor.
 */
package app.scroll;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleIndexer {
    public static final Companion Companion = new Companion(null);
    private final AlphabeticIndex.ImmutableIndex index;
    private String otherLabel;

    public LocaleIndexer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        Intrinsics.checkNotNullExpressionValue(locales, "getLocales(...)");
        // An empty locale list falls back to English so the index always has a locale.
        Locale locale = locales.size() == 0 ? Locale.ENGLISH : locales.get(0);
        AlphabeticIndex alphabeticIndex = new AlphabeticIndex(locale);
        // Adding English labels keeps Latin-script names in their own letter buckets even when the
        // main locale uses another script.
        alphabeticIndex.addLabels(Locale.ENGLISH);
        AlphabeticIndex.ImmutableIndex buildImmutableIndex = alphabeticIndex.buildImmutableIndex();
        Intrinsics.checkNotNullExpressionValue(buildImmutableIndex, "buildImmutableIndex(...)");
        this.index = buildImmutableIndex;
        // The letter fallback is this fixed label for every locale except Japanese, which gets its
        // own label.
        String otherLabel = "\u2219";
        if (Intrinsics.areEqual(locale.getLanguage(), Locale.JAPANESE.getLanguage())) {
            otherLabel = "\u4ed6";
        }
        this.otherLabel = otherLabel;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final String getSectionLabel(CharSequence cs) {
        Intrinsics.checkNotNullParameter(cs, "cs");
        CharSequence trim = trim(cs);
        // Leading and trailing characters up to U+0020 are removed before lookup, so "  Mail" is
        // placed by its "M".
        AlphabeticIndex.Bucket bucket = this.index.getBucket(this.index.getBucketIndex(trim));
        String label = bucket != null ? bucket.getLabel() : null;
        if (label == null) {
            label = "";
        }
        // Blank input returns the bucket label as it is, even if that label is empty, since there
        // is no first character to inspect.
        if (!label.isEmpty() || TextUtils.isEmpty(trim)) {
            return label;
        }
        // Reading a code point rather than a char keeps surrogate pairs together, so a letter
        // outside the Basic Multilingual Plane still counts as a letter.
        int codePointAt = Character.codePointAt(trim, 0);
        if (Character.isDigit(codePointAt)) {
            return "#";
        }
        return Character.isLetter(codePointAt) ? this.otherLabel : "\u2219";
    }

    // Strips leading and trailing characters up to U+0020 from both ends.
    private static final CharSequence trim(CharSequence cs) {
        CharSequence charSequence = cs.toString();
        int length = charSequence.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= length) {
            // One loop serves both ends: until the first visible character is found it checks from
            // the front, and after that it checks backward from the end.
            boolean isWhitespace = Intrinsics.compare(charSequence.charAt(startFound ? length : start), 32) <= 0;
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!isWhitespace) {
                    break;
                }
                length--;
            }
        }
        // If every character is U+0020 or below, start passes length and the result is empty. Example:
        // "  ab " gives "ab".
        return charSequence.subSequence(start, length + 1).toString();
    }
}
