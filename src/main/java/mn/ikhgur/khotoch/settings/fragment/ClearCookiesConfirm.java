package mn.ikhgur.khotoch.settings.fragment;

import android.webkit.CookieManager;

import x.j;
import x.n.b.a;

/**
 * The yes button of the clear-cookies dialog: removes every cookie of the WebView and writes the
 * change to disk.
 */
public final class ClearCookiesConfirm implements a<j> {
    public final GeneralSettingsFragment fragment;

    public ClearCookiesConfirm(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final j a() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        return j.a;
    }
}
