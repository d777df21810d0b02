/*
 * Runs the confirmed choice of a dialog opened by MenuClickListener, picked by an action code.
 * Code 0 moves a finished download's file into the user's download folder, and code 1 deletes it.
 * owner is cast to MenuClickListener in both cases. Its host FinishedAdapter supplies the
 * activity, downloadHandler and mediaHelper, and its item is the DownloadEntry acted on.
 */
package app.download.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.async.AppUtils;
import app.download2.DownloadEntry;
import app.download.FileUtils;
import mn.ikhgur.khotoch.preference.UserPreferences;

import java.io.File;

import video.downloader.fast.free.videodownloader.R;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 for the move, 1 for delete; any other code throws when clicked.
     */
    public final int action;
    public final Object owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File saved;
        switch (this.action) {
            case 0:
                UserPreferences userPreferences = ((MenuClickListener) this.owner).host.downloadHandler.userPreferences;
                if (userPreferences != null) {
                    String folder = FileUtils.addNecessarySlashes(userPreferences.getDownloadFolder());
                    saved = null;
                    // Paths are built by plain concatenation, so parentUrl and the download folder
                    // (given its separator above) must end with a separator.
                    File file = new File(((MenuClickListener) this.owner).item.parentUrl + ((MenuClickListener) this.owner).item.name);
                    File file2 = new File(folder + ((MenuClickListener) this.owner).item.name);
                    try {
                        // With overwrite false, copyTo throws if the target already exists; that
                        // and any other copy error is swallowed, leaving saved null.
                        kotlin.io.FilesKt.copyTo(file, file2, false, 8192);
                        saved = file2;
                    } catch (Exception ignored) {
                    }
                    // A failed or unreadable copy stops here with the failure snackbar and leaves
                    // the source file and the entry unchanged.
                    if (saved == null || !saved.canRead()) {
                        AppUtils.showSnackbarResId(((MenuClickListener) this.owner).host.activity, R.string.unlock_failed);
                        return;
                    }
                    // The source is deleted only after the copy proved readable, so a failure
                    // never loses the file.
                    file.delete();
                    DownloadEntry downloadEntry = ((MenuClickListener) this.owner).item;
                    // The entry is given state 3 and its new folder before updateEntry, so the
                    // stored record points at the moved file.
                    downloadEntry.state = 3;
                    downloadEntry.setParentUrl(folder);
                    ((MenuClickListener) this.owner).host.downloadHandler.updateEntry(((MenuClickListener) this.owner).item);
                    Uri uriFinal = FileUtils.getFileUri(((MenuClickListener) this.owner).host.activity, file2);
                    // The media scanner broadcast lets the system index the file at its new
                    // location.
                    Intent mediaEvent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uriFinal);
                    ((MenuClickListener) this.owner).host.activity.sendBroadcast(mediaEvent);
                    // The app-wide reload broadcast carries reload=true so listeners refresh their
                    // lists.
                    Intent reloadIntent = new Intent();
                    reloadIntent.setAction("mn.ikhgur.khotoch.download.broadcast");
                    reloadIntent.putExtra("reload", true);
                    ((MenuClickListener) this.owner).host.activity.sendBroadcast(reloadIntent);
                    ((MenuClickListener) this.owner).host.mediaHelper.onDownloadsChanged();
                    StringBuilder sb = new StringBuilder();
                    // The success text is filled with a count of 1 because one file was moved.
                    sb.append(((MenuClickListener) this.owner).host.activity.getResources().getString(R.string.unlock_video_success, new Object[]{Integer.valueOf(1)}));
                    sb.append("\n");
                    sb.append(((MenuClickListener) this.owner).host.activity.getResources().getString(R.string.unlock_video_desc2));
                    AppUtils.showSnackbar(((MenuClickListener) this.owner).host.activity, sb.toString());
                    return;
                }
                x.n.c.g.f("userPreferences");
                throw null;
            case 1:
                ((MenuClickListener) this.owner).host.downloadHandler.updateEntryState(((MenuClickListener) this.owner).item);
                File file3 = new File(((MenuClickListener) this.owner).item.parentUrl + ((MenuClickListener) this.owner).item.name);
                file3.delete();
                ((MenuClickListener) this.owner).host.mediaHelper.onDownloadsChanged();
                return;
            default:
                // throw null throws a NullPointerException for an unknown action code.
                throw null;
        }
    }

    public ActionDialogListener(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }
}
