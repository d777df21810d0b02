/*
 * Forwards a tap on a path-bar entry to FolderNavAdapter's OnFolderClickListener, along with the
 * folder MediaItem captured when that entry was bound.
 */
package app.download.list;

import android.view.View;

import app.download.MediaItem;

public final class NavFolderClickListener implements View.OnClickListener {
    public final FolderNavAdapter adapter;
    public final MediaItem folder;

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onFolderClick(this.folder);
    }

    public NavFolderClickListener(FolderNavAdapter folderNavAdapter, MediaItem mediaItem) {
        this.adapter = folderNavAdapter;
        this.folder = mediaItem;
    }
}
