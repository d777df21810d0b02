/*
 * Collects and checks an e-mail address for the PIN screen, in one of three modes read from the
 * "mode" argument in onCreateView. Mode 0 shows the new PIN passed as "password". On Done it saves
 * that PIN and the e-mail in UserPreferences and swaps in PrivateVideosFragment. Mode 1 checks the
 * typed e-mail against the stored one and, when the check passes, POSTs the stored PIN, e-mail and
 * app name to the recovery URL; ForgotPinCallback handles the reply and reads progressDialog back
 * from this fragment. userPreferences is injected in onCreate, before onCreateView reads it.
 */
package app.pin.recovery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.async.AppUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class EmailFragment extends Fragment {

    /**
     * Filled by the injection in onCreate; supplies the stored PIN, the e-mail delegate and the
     * recovery URL used by this fragment.
     */
    public UserPreferences userPreferences;

    /**
     * Created and shown in the mode-1 branch just before the request is enqueued and null until
     * then, which is why ForgotPinCallback null-checks it before dismissing.
     */
    public ProgressDialog progressDialog;

    public TextView pinText;
    public TextView tipsText;

    public TextInputEditText emailEdit;
    public TextInputLayout emailLayout;
    public Button doneButton;

    /**
     * 0 sets the e-mail for a new PIN and 1 retrieves a forgotten PIN; any other value only loads
     * the stored PIN into password and leaves the views as laid out.
     */
    public int mode;
    /**
     * The PIN to save in mode 0; with no arguments bundle, mode keeps its default 0 and this stays
     * empty.
     */
    public String password = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = layoutInflater.inflate(R.layout.fragment_email, viewGroup, false);

        View findViewById = view.findViewById(R.id.current_pin);
        pinText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.email_tips);
        tipsText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.email_text);
        emailEdit = (TextInputEditText) findViewById3;
        View findViewById4 = view.findViewById(R.id.email_layout);
        emailLayout = (TextInputLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.btn_done);
        this.doneButton = (Button) findViewById5;
        // Without arguments none of the mode set-up runs, so title, tips text and button label
        // keep their layout values.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            this.mode = bundle.getInt("mode", 0);
            int i = this.mode;
            if (i == 0) {
                Bundle bundle2 = getArguments();
                // getString returns null when the key is absent, so password can become null here.
                String string = bundle2.getString("password");
                this.password = string;
                TextView textView = this.pinText;
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = this.pinText;
                Resources resources = getResources();
                // The font tag around the PIN is passed as the format argument of pin_text, and
                // Html.fromHtml turns that markup into styled text.
                String format = String.format(Locale.ENGLISH, "<font color='#F44336'>%s</font>", Arrays.copyOf(new Object[]{this.password}, 1));
                textView2.setText(Html.fromHtml(resources.getString(R.string.pin_text, format)));
                TextView textView3 = this.tipsText;
                textView3.setText(R.string.email_input);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setTitle(R.string.set_email);
                }
                Button button = this.doneButton;
                button.setText(R.string.action_done);
            } else if (i != 1) {
                UserPreferences userPreferences2 = this.userPreferences;
                this.password = userPreferences2.getPin();
            } else {
                TextView textView4 = this.pinText;
                // INVISIBLE rather than GONE keeps the space of the PIN line, so the rest of the
                // layout does not shift.
                textView4.setVisibility(View.INVISIBLE);
                TextView textView5 = this.tipsText;
                textView5.setText(R.string.email_input_forget);
                Activity activity2 = getActivity();
                if (activity2 != null) {
                    activity2.setTitle(R.string.pin_forget);
                }
                Button button2 = this.doneButton;
                button2.setText(R.string.retrieve);
            }
        }
        Button button3 = this.doneButton;
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    TextInputEditText textInputEditText = EmailFragment.this.emailEdit;
                    String email = StringsKt.trim(String.valueOf(textInputEditText.getText())).toString();
                    boolean valid = true;
                    boolean empty = email.length() == 0;
                    // An empty string takes the error branch too; a matching address clears any
                    // error shown by an earlier tap.
                    if (!empty && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        TextInputLayout textInputLayout = EmailFragment.this.emailLayout;
                        textInputLayout.setErrorEnabled(false);
                    } else {
                        TextInputLayout textInputLayout2 = EmailFragment.this.emailLayout;
                        textInputLayout2.setErrorEnabled(true);
                        TextInputLayout textInputLayout3 = EmailFragment.this.emailLayout;
                        textInputLayout3.setError("Invalid Email Address");
                        valid = false;
                    }
                    // After an invalid address nothing else runs, and the error stays until a
                    // later valid Done. Any mode other than 0 and 1 also ends here after
                    // validation.
                    if (valid) {
                        EmailFragment emailFragment = EmailFragment.this;
                        int currentMode = emailFragment.mode;
                        if (currentMode == 0) {
                            // Store the new PIN and e-mail through their delegated properties
                            UserPreferences userPreferences = emailFragment.getUserPreferences();
                            String pin = EmailFragment.this.password;
                            userPreferences.pinDelegate.setValue(userPreferences, UserPreferences.delegatedProperties[50], pin);
                            UserPreferences userPreferences2 = EmailFragment.this.getUserPreferences();
                            // The e-mail is read again from the field rather than reusing email,
                            // which gives the same trimmed value.
                            String email2 = StringsKt.trim(String.valueOf(EmailFragment.this.getEmailEditText().getText())).toString();
                            userPreferences2.emailDelegate.setValue(userPreferences2, UserPreferences.delegatedProperties[51], email2);
                            PrivateVideosFragment privateVideosFragment = new PrivateVideosFragment();
                            // Add to back stack with no name, then commit
                            EmailFragment.this.getParentFragmentManager().beginTransaction().replace(R.id.frame_container, privateVideosFragment, null).addToBackStack(null).commit();
                        } else if (currentMode == 1) {
                            EmailFragment emailFragment2 = EmailFragment.this;
                            String email3 = StringsKt.trim(String.valueOf(emailFragment2.getEmailEditText().getText())).toString();
                            UserPreferences userPreferences3 = EmailFragment.this.getUserPreferences();
                            // Goes ahead only when g.a accepts the stored e-mail and the typed
                            // one; otherwise it falls through to the error lines below.
                            if (g.a((String) userPreferences3.emailDelegate.getValue(userPreferences3, UserPreferences.delegatedProperties[51]), email3)) {
                                EmailFragment.this.getEmailLayout().setErrorEnabled(false);
                                Activity activity = EmailFragment.this.getActivity();
                                // The soft keyboard is hidden before the progress dialog appears;
                                // a service that is not an InputMethodManager is turned into null
                                // and skipped.
                                Object systemService = activity.getSystemService("input_method");
                                if (!(systemService instanceof InputMethodManager)) {
                                    systemService = null;
                                }
                                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(EmailFragment.this.getEmailEditText().getWindowToken(), 0);
                                }
                                EmailFragment emailFragment3 = EmailFragment.this;
                                // Kept in a field rather than a local because ForgotPinCallback
                                // dismisses it later through this fragment.
                                emailFragment3.progressDialog = new ProgressDialog(emailFragment3.getActivity());
                                emailFragment3.progressDialog.setMessage(emailFragment3.getResources().getString(R.string.retrieving));
                                ProgressDialog progressDialog = emailFragment3.progressDialog;
                                if (progressDialog != null) {
                                    progressDialog.show();
                                }
                                // A new client is built for each tap, with 60-second connect, read
                                // and write timeouts.
                                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                                TimeUnit unit = TimeUnit.SECONDS;
                                builder.connectTimeout(60L, unit);
                                builder.readTimeout(60L, unit);
                                builder.writeTimeout(60L, unit);
                                OkHttpClient client = builder.build();
                                JSONObject jSONObject = new JSONObject();
                                UserPreferences userPreferences4 = emailFragment3.userPreferences;
                                // The body carries the PIN from preferences and the stored e-mail
                                // rather than the typed text, which has just passed the check
                                // against it.
                                jSONObject.put("pin", userPreferences4.getPin());
                                UserPreferences userPreferences5 = emailFragment3.userPreferences;
                                jSONObject.put("email", (String) userPreferences5.emailDelegate.getValue(userPreferences5, UserPreferences.delegatedProperties[51]));
                                jSONObject.put("app_name", emailFragment3.getResources().getString(R.string.app_name));
                                // The JSON object is serialised and sent as the POST body with a
                                // UTF-8 JSON media type.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jSONObject.toString());
                                Request.Builder requestBuilder = new Request.Builder();
                                requestBuilder.url(emailFragment3.userPreferences.getPinRecoveryUrl());
                                requestBuilder.method("POST", requestBody);
                                Call call = client.newCall(requestBuilder.build());
                                // enqueue runs the call away from the calling thread and reports
                                // to ForgotPinCallback; the return skips the mismatch error lines.
                                call.enqueue(new ForgotPinCallback(emailFragment3));
                                return;
                            }
                            // Reached only in mode 1 when the stored and typed e-mail fail the
                            // check.
                            EmailFragment.this.getEmailLayout().setErrorEnabled(true);
                            EmailFragment.this.getEmailLayout().setError(EmailFragment.this.getResources().getString(R.string.email_error));
                        }
                    }
                } catch (Throwable th) {
                    // Any throwable, such as a JSONException from put, leaves onClick unchanged
                    // through rethrow instead of being wrapped.
                    throw rethrow(th);
                }
            }

            // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final TextInputEditText getEmailEditText() {
        TextInputEditText textInputEditText = this.emailEdit;
        return textInputEditText;
    }

    public final TextInputLayout getEmailLayout() {
        TextInputLayout textInputLayout = this.emailLayout;
        return textInputLayout;
    }

    public final UserPreferences getUserPreferences() {
        UserPreferences userPreferences2 = this.userPreferences;
        return userPreferences2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injects userPreferences here because the fragment lifecycle calls onCreate before
        // onCreateView, which reads it.
        AppUtils.getAppFromSupportFragment(this).inject(this);
    }
}
