/*
 * Click handler that closes the given dialog, returns the activity's selected folder as its result
 * when that folder is usable, and then finishes the activity.
 */
package app.startup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import mn.ikhgur.khotoch.khotoch.activity.ChooseStorageActivity;

import androidx.appcompat.app.AlertDialog;

import x.n.c.g;

public final class StorageConfirmListener implements View.OnClickListener {
    public final ChooseStorageActivity activity;
    public final AlertDialog dialog;

    public StorageConfirmListener(ChooseStorageActivity chooseStorageActivity, AlertDialog dialog) {
        super();
        this.activity = chooseStorageActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // An empty selectedPath skips the folder check, so the activity finishes without setting a
        // result here.
        if (!g.a(this.activity.selectedPath, "")) {
            File folder = new File(this.activity.selectedPath);
            // The path is returned with RESULT_OK only for an existing, writable
            // folder; otherwise no result is set here.
            if (folder.exists() && folder.canWrite()) {
                Intent data = new Intent();
                // The caller reads the chosen folder from the "download_path" extra.
                data.putExtra("download_path", this.activity.selectedPath);
                this.activity.setResult(Activity.RESULT_OK, data);
            }
        }
        // finish runs on every path, including when no result was set.
        this.activity.finish();
    }
}
