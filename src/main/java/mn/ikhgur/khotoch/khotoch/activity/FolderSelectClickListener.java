/*
 * Click handler for the three buttons of FolderSelectActivity; an action code picks the behaviour
 * and the activity is held as the target. Confirm returns the selected folder's path as the
 * download_path extra with RESULT_OK, but only when that path exists and can be written. Every
 * confirm then finishes the activity, whether or not a result was set.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.download.MediaItem;

import java.io.File;

import x.n.c.g;

public final class FolderSelectClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public FolderSelectClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    // 0: open the storage root, 1: confirm the selected folder, 2: cancel
    @Override
    public final void onClick(View view) {
        int id = action;
        String path = null;
        if (id != 0) {
            if (id != 1) {
                if (id == 2) {
                    ((FolderSelectActivity) target).finish();
                    return;
                }
                // Any code other than 0, 1 or 2 throws a NullPointerException.
                throw null;
            }
            try {
                FolderSelectActivity activity = (FolderSelectActivity) target;

                MediaItem media = activity.selectedMedia;
                if (media != null) {
                    path = media.url;
                }
                // With no selection, path is null and new File(null) throws. The empty catch
                // absorbs that, so the activity finishes without setting a result.
                File file = new File(path);
                // Example: an existing but read-only folder sets no result, so the caller receives
                // the default cancelled result.
                if (file.exists() && file.canWrite()) {
                    Intent data = new Intent();
                    data.putExtra("download_path", ((FolderSelectActivity) target).selectedMedia != null ? ((FolderSelectActivity) target).selectedMedia.url : null);
                    ((FolderSelectActivity) target).setResult(Activity.RESULT_OK, data);
                }

            } catch (Exception e) {
            }
            ((FolderSelectActivity) target).finish();
            return;
        } else {
            FolderSelectActivity activity = (FolderSelectActivity) target;
            String path2 = activity.absolutePath;
            if (path2 != null) {
                // Reopening the root empties the breadcrumb and lists the root's subfolders.
                activity.openPath(path2);
            } else {
                g.f("absolutePath");
                throw null;
            }
        }
    }
}
