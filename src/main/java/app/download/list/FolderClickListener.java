/*
 * Forwards a tap on a FolderAdapter row to the adapter's OnFolderClickListener, along with the
 * folder MediaItem captured when the row was bound.
 */
package app.download.list;

import android.view.View;

import app.download.MediaItem;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final MediaItem folder;

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onFolderClick(this.folder);
    }

    public FolderClickListener(FolderAdapter folderAdapter, MediaItem mediaItem) {
        this.adapter = folderAdapter;
        this.folder = mediaItem;
    }
}
