/*
 * Shows the e-mail-sent dialog once PIN recovery succeeds; ForgotPinCallback posts it to the UI
 * thread. Pressing OK dismisses the dialog and finishes the host activity.
 */
package app.pin.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import video.downloader.fast.free.videodownloader.R;

public final class ResetSuccessRunnable implements Runnable {
    public final EmailFragment emailFragment;

    public ResetSuccessRunnable(EmailFragment emailFragment) {
        this.emailFragment = emailFragment;
    }

    @Override
    public final void run() {
        FragmentActivity activity = this.emailFragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so Back or an outside tap cannot close it, and OK is the only way out,
        // which leads on to finishing the activity.
        builder.setCancelable(false);
        builder.setTitle(R.string.email_sent_title);
        builder.setMessage(R.string.email_sent_desc);
        builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Activity activity = ResetSuccessRunnable.this.emailFragment.getActivity();
                // The fragment may have been detached by the time OK is pressed, so a null
                // activity is skipped.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
}
