package mn.ikhgur.khotoch.settings.fragment;

import android.webkit.WebViewDatabase;

import x.j;
import x.n.b.a;

/**
 * The yes button of the clear-history dialog: forgets the form entries and the site log-ins the
 * WebView has kept.
 */
public final class ClearHistoryConfirm implements a<j> {
    public final GeneralSettingsFragment fragment;

    public ClearHistoryConfirm(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final j a() {
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(fragment.getActivity());
        webViewDatabase.clearFormData();
        webViewDatabase.clearHttpAuthUsernamePassword();
        return j.a;
    }
}
