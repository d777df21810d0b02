// Small working replacement for OkDownload's Util under its obfuscated name s.e.a.h.d_2:
// f(Uri) = isUriFileScheme.
package s.e.a.h;

import android.net.Uri;

public final class d_2 {
    private d_2() {
    }

    public static boolean f(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }
}
