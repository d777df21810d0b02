package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The close icon (0) and the cancel text (1) of the SD-card warning: both only close the dialog.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogCloseListener(int action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
