// Small working replacement for OkDownload's core.Util, reduced to isUriFileScheme.
package com.liulishuo.okdownload.core;

import android.net.Uri;

public final class Util {
    private Util() {
    }

    public static boolean isUriFileScheme(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }
}
