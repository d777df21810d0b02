/*
 * Handles the popup menu of one finished download row in FinishedAdapter. Delete and unlock each
 * open a confirmation AlertDialog whose positive button is an ActionDialogListener holding this
 * listener, code 1 for delete and 0 for unlock. The dialog can then reach host and item after the
 * menu has closed. go_to_website leaves through FileUtils.closeAndOpenSite with the entry's
 * webUrl, and every menu id returns true.
 */
package app.download.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.download2.DownloadEntry;
import app.download.FileUtils;

import video.downloader.fast.free.videodownloader.R;

public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FinishedAdapter host;
    public final DownloadEntry item;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        AlertDialog.Builder builder;
        if (it != null) {
            switch (it.getItemId()) {
                case R.id.action_delete:
                    builder = new AlertDialog.Builder(this.host.activity);
                    builder.setMessage(R.string.delete_tip);
                    // Delete asks first; only the positive button runs ActionDialogListener code
                    // 1, and cancel does nothing.
                    builder.setPositiveButton(R.string.action_delete, new ActionDialogListener(1, this));
                    builder.setNegativeButton(R.string.action_cancel, null);
                    break;
                case R.id.action_unlock:
                    builder = new AlertDialog.Builder(this.host.activity);
                    builder.setTitle(this.host.activity.getString(R.string.unlock_video_title, new Object[]{Integer.valueOf(1)}));
                    builder.setMessage(R.string.lock_video_desc);
                    builder.setNegativeButton(R.string.action_cancel, null);
                    // The unlock dialog's positive button runs ActionDialogListener code 0, which
                    // moves the file to the download folder.
                    builder.setPositiveButton(R.string.action_lock, new ActionDialogListener(0, this));
                    break;
                case R.id.go_to_website:
                    // RESULT_OK is set before the site is opened.
                    this.host.activity.setResult(Activity.RESULT_OK);
                    FileUtils.closeAndOpenSite(this.host.activity, this.item.webUrl);
                    return true;
                default:
                    // Unknown menu ids are still reported as handled.
                    return true;
            }
            builder.show();
            return true;
        }
        x.n.c.g.d();
        throw null;
    }

    public MenuClickListener(FinishedAdapter finishedAdapter, DownloadEntry downloadEntry) {
        this.host = finishedAdapter;
        this.item = downloadEntry;
    }
}
