/*
 * Creates the en-XA and ar-XB pseudo-locales on class load and exposes a default index of 0.
 */
package app.locale;

import java.util.Locale;

public abstract class PseudoLocales {
    static {
        new Locale("en", "XA");
        new Locale("ar", "XB");
    }

    public static final int DEFAULT_INDEX = 0;
}
