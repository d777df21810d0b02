package mn.ikhgur.khotoch.settings.fragment;

import android.webkit.CookieManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The yes button of the clear-cookies dialog: removes every cookie of the WebView and writes the
 * change to disk.
 */
public final class ClearCookiesConfirm implements Function0<Unit> {
    public final GeneralSettingsFragment fragment;

    public ClearCookiesConfirm(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        return Unit.INSTANCE;
    }
}
