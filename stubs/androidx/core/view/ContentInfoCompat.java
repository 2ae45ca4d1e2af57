// Stand-in for AndroidX ContentInfoCompat (wraps its API-level implementation) and its BuilderCompat.
package androidx.core.view;

import android.net.Uri;
import android.os.Bundle;

import content.ContentInfoSource;

public class ContentInfoCompat {
    public final ContentInfoSource compat;

    public ContentInfoCompat(ContentInfoSource compat) {
        this.compat = compat;
    }

    public interface BuilderCompat {
        ContentInfoCompat build();

        void setLinkUri(Uri uri);

        void setExtras(Bundle extras);

        void setFlags(int flags);
    }
}
