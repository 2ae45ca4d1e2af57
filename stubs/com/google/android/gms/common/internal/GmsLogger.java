// Stand-in for GMS's GmsLogger (tag plus optional message prefix).
package com.google.android.gms.common.internal;

public class GmsLogger {
    public final String tag;
    public final String prefix;

    /**
     * No checks on the tag here; GMS's constructor rejects a null tag or one longer than 23
     * characters.
     */
    public GmsLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    public String format(String message) {
        return prefix == null ? message : prefix.concat(message);
    }
}
