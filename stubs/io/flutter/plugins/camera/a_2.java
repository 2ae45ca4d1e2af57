// Stand-in for an R8 outline class of API-31 ContentInfo.Builder calls.
package io.flutter.plugins.camera;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class a_2 {
    public static ContentInfo.Builder i(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void n(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void o(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void p(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
