/*
 * Holds a primary locale and an optional secondary one, with equality, hashing and a text form
 * built from both. Each locale sits in a LocaleHolder, which accepts null. A secondary equal to
 * the primary is stored as null, so a pair never names the same locale twice.
 * Factory.createDefault builds a pair from the JVM default locale.
 */
package app.sort;

import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocalePair {
    /**
     * Shared factory; call createDefault to get a pair for the current default locale.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    private static final String chineseLanguage;
    private final LocaleHolder primary;
    /**
     * Holds no locale when no distinct second locale was given.
     */
    private final LocaleHolder secondary;

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        public final LocalePair createDefault() {
            Object companion = LocalePair.factory;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            return new LocalePair(locale);
        }
    }

    private static final class LocaleHolder {
        private final Locale locale;
        /**
         * Lowercased language code of the locale, or null when the locale is null.
         */
        private String languageCode;

        public LocaleHolder(Locale locale2) {
            String str;
            this.locale = locale2;
            if (locale2 != null) {
                String language = locale2.getLanguage();
                Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
                str = language.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(str, "toLowerCase(...)");
            } else {
                str = null;
            }
            this.languageCode = str;
        }

        public final Locale getLocale() {
            return this.locale;
        }

        public final boolean hasLocale() {
            return this.locale != null;
        }

        public final boolean isLocale(Locale locale2) {
            // Null-safe equality, so two holders without a locale match.
            return Intrinsics.areEqual(this.locale, locale2);
        }

        @Override
        public String toString() {
            String str;
            Locale locale2 = this.locale;
            if (locale2 != null) {
                // Standard language tag, e.g. "zh-CN".
                str = locale2.toLanguageTag();
                Intrinsics.checkNotNullExpressionValue(str, "toLanguageTag(...)");
            } else {
                str = "(null)";
            }
            return str;
        }
    }

    static {
        String language = Locale.CHINESE.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        String lowerCase = language.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        chineseLanguage = lowerCase;
    }

    private LocalePair(Locale locale, Locale locale2) {
        this.primary = new LocaleHolder(locale);
        // Dropping a duplicate here keeps hasSecondary and toString from reporting the primary
        // twice.
        this.secondary = new LocaleHolder(Intrinsics.areEqual(locale, locale2) ? null : locale2);
    }

    public LocalePair(Locale locale) {
        this(locale, (Locale) null);
        // Java requires the this(...) call first, so this null check runs after the holders are
        // built; LocaleHolder tolerates null in the meantime.
        Intrinsics.checkNotNullParameter(locale, "locale");
    }

    private final boolean hasSecondary() {
        return this.secondary.hasLocale();
    }

    private final boolean isPrimary(Locale locale) {
        return this.primary.isLocale(locale);
    }

    private final boolean isSecondary(Locale locale) {
        return this.secondary.isLocale(locale);
    }

    public final Locale getPrimary() {
        return this.primary.getLocale();
    }

    public final Locale getSecondary() {
        return this.secondary.getLocale();
    }

    @Override
    public boolean equals(Object any) {
        // Two pairs are equal when both their primary and secondary locales match, with null
        // matching null. hashCode hashes the same two values, so equal pairs share a hash.
        return this == any || (any instanceof LocalePair) && ((LocalePair) any).isPrimary(this.primary.getLocale()) && ((LocalePair) any).isSecondary(this.secondary.getLocale());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.primary.getLocale(), this.secondary.getLocale());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.primary.toString());
        // The secondary is appended after a ';' only when present, giving "zh-CN" or
        // "zh-CN;en-US".
        if (hasSecondary()) {
            builder.append(";");
            builder.append(this.secondary.toString());
        }
        String sb = builder.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "toString(...)");
        return sb;
    }
}
