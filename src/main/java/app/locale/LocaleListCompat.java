/*
 * Wraps a platform LocaleList in a LocaleListWrapper and builds it from a comma-separated string
 * of language tags. Null or empty input returns the shared EMPTY instance. size, hashCode and
 * toString read the wrapped list, and equals defers to the wrapper.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Shared zero-locale instance, so callers should compare with equals rather than by reference.
     */
    public static final LocaleListCompat EMPTY;
    public final LocaleListWrapper impl;

    static {
        LocaleListWrapper localeListWrapper = new LocaleListWrapper(new LocaleList(new Locale[0]));
        EMPTY = new LocaleListCompat(localeListWrapper);
    }

    public LocaleListCompat(LocaleListWrapper localeListWrapper) {
        this.impl = localeListWrapper;
    }

    public static LocaleListCompat forLanguageTags(String localeList) {
        if (localeList == null || localeList.isEmpty()) {
            return EMPTY;
        }
        // A limit of -1 keeps trailing empty pieces, so "en," gives ["en", ""], and the empty tag
        // becomes an empty locale. Tags are not trimmed, so a space after a comma is passed along.
        String[] languageTags = localeList.split(",", -1);
        Locale[] locales = new Locale[languageTags.length];
        for (int i = 0; i < languageTags.length; i++) {
            locales[i] = Locale.forLanguageTag(languageTags[i]);
        }
        // Duplicate tags such as "en,en": older platforms' LocaleList constructor throws
        // IllegalArgumentException; newer ones (SDK 35 here) drop the repeat.
        LocaleListWrapper localeListWrapper = new LocaleListWrapper(new LocaleList(locales));
        return new LocaleListCompat(localeListWrapper);
    }

    public final int size() {
        return this.impl.localeList.size();
    }

    @Override 
    public final boolean equals(Object obj) {
        if (!(obj instanceof LocaleListCompat)) {
            return false;
        }
        return this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override 
    public final int hashCode() {
        return this.impl.localeList.hashCode();
    }

    @Override 
    public final String toString() {
        return this.impl.localeList.toString();
    }
}
