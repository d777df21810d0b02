package mn.ikhgur.khotoch.settings.fragment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.ui.dialog.DialogHelper;
import mn.ikhgur.khotoch.preference.UserPreferences;

import video.downloader.fast.free.videodownloader.R;

/**
 * Fills the proxy picker with proxy_choices_array. Types 0 and 1 are stored as they are tapped;
 * type 2 first asks for the address as host:port and is stored with it, shown the same way.
 */
public final class ProxyPickerDialog {
    public final GeneralSettingsFragment fragment;
    public final SummaryUpdater summaryUpdater;

    public ProxyPickerDialog(GeneralSettingsFragment fragment, SummaryUpdater summaryUpdater) {
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }

    public final void b(AlertDialog.Builder builder, Activity activity) {
        String[] choices = fragment.proxyChoices;
        UserPreferences userPreferences = fragment.getUserPreferences();
        builder.setTitle(R.string.pref_proxy);
        builder.setSingleChoiceItems(choices, userPreferences.getProxyType(), (dialog, which) -> {
            dialog.dismiss();
            if (which != 2) {
                userPreferences.setProxyType(which);
                summaryUpdater.update(choices[which]);
                return;
            }
            String current = userPreferences.getProxyHost() + ':' + userPreferences.getProxyPort();
            DialogHelper.showEditTextDialog(activity, R.string.pref_proxy, R.string.pref_proxy, current, R.string.action_ok, value -> {
                // Text after the last colon is the port; without a number there the stored port stays.
                int colon = value.lastIndexOf(':');
                String host = colon < 0 ? value : value.substring(0, colon);
                int port = userPreferences.getProxyPort();
                try {
                    port = Integer.parseInt(value.substring(colon + 1));
                } catch (NumberFormatException e) {
                }
                userPreferences.setProxyType(2);
                userPreferences.setProxyHost(host);
                userPreferences.setProxyPort(port);
                summaryUpdater.update(host + ':' + port);
                return kotlin.Unit.INSTANCE;
            });
        });
    }
}
