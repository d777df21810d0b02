package app.pin.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import video.downloader.fast.free.videodownloader.R;

public final class ResetSuccessRunnable implements Runnable {
    public final EmailFragment emailFragment;

    public ResetSuccessRunnable(EmailFragment emailFragment2) {
        this.emailFragment = emailFragment2;
    }

    @Override
    public final void run() {
        FragmentActivity activity = this.emailFragment.getActivity();
        q.b.c.f.a builder = new q.b.c.f.a(activity);
        builder.a.k = false;
        builder.i(R.string.email_sent_title);
        builder.b(R.string.email_sent_desc);
        builder.e(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Activity activity = ResetSuccessRunnable.this.emailFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        Dialog dialog = builder.a();
        dialog.show();
    }
}
