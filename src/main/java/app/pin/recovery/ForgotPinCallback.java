/*
 * Handles the reply to the mode-1 PIN recovery request sent from EmailFragment, which it holds so
 * it can reach that fragment's progressDialog and activity. Both outcomes first dismiss the
 * dialog. A reply whose "status" passes the g.a check against "success" posts ResetSuccessRunnable
 * to the UI thread. Every other outcome shows the failed snackbar, provided the fragment still has
 * an activity.
 */
package app.pin.recovery;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import app.async.AppUtils;

import java.io.IOException;

import org.json.JSONObject;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ForgotPinCallback implements Callback {

    public final EmailFragment emailFragment;

    public ForgotPinCallback(EmailFragment fragment) {
        this.emailFragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ProgressDialog progressDialog = this.emailFragment.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ResponseBody body = response.body();

        // string() reads the whole body at once; an IOException from it leaves onResponse before
        // the try is reached.
        String responseText = body != null ? body.string() : null;
        try {
            if (g.a(new JSONObject(responseText).getString("status"), "success")) {
                EmailFragment emailFragment2 = this.emailFragment;
                Activity activity = emailFragment2.getActivity();
                // OkHttp calls back away from the main thread, so the success dialog is built on
                // the UI thread via runOnUiThread.
                activity.runOnUiThread(new ResetSuccessRunnable(emailFragment2));
            } else {
                FragmentActivity activity2 = this.emailFragment.getActivity();
                if (activity2 != null) {
                    AppUtils.showSnackbarResId(activity2, R.string.failed);
                }
            }
        } catch (Exception e) {
            // Non-JSON text or a reply without "status" lands here and is reported the same way as
            // a non-success status.
            e.printStackTrace();
            FragmentActivity activity3 = this.emailFragment.getActivity();
            if (activity3 != null) {
                AppUtils.showSnackbarResId(activity3, R.string.failed);
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        ProgressDialog progressDialog = this.emailFragment.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        FragmentActivity activity = this.emailFragment.getActivity();
        if (activity != null) {
            AppUtils.showSnackbarResId(activity, R.string.failed);
        }
    }
}
