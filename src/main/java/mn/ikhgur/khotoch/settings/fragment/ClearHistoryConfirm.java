package mn.ikhgur.khotoch.settings.fragment;

import android.webkit.WebViewDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The yes button of the clear-history dialog: forgets the form entries and the site log-ins the
 * WebView has kept.
 */
public final class ClearHistoryConfirm implements Function0<Unit> {
    public final GeneralSettingsFragment fragment;

    public ClearHistoryConfirm(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(fragment.getActivity());
        webViewDatabase.clearFormData();
        webViewDatabase.clearHttpAuthUsernamePassword();
        return Unit.INSTANCE;
    }
}
