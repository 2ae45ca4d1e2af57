// Stand-in for AndroidX ContentInfoCompat.BuilderCompat.
package l0;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    f_2 build();

    void b(Uri uri);

    void a(Bundle extras);

    void g(int flags);
}
