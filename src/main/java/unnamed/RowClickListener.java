package unnamed;

import android.view.View;

import app.download.FileUtils;
import app.download.list.VideoListAdapter;
import app.download2.DownloadEntry;

/**
 * The buttons of a format row: 0 downloads the format, 1 downloads it again and 2 opens the
 * downloaded file. A started download fills in the entry's folder, so the list is redrawn to show
 * the row as downloaded.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int action;
    public final VideoListAdapter adapter;
    public final DownloadEntry entry;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
            case 1:
                adapter.activity.downloadHandler.startDownloadWithPermission(adapter.activity.getActivityOrThrow(), entry);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                FileUtils.openFile(adapter.activity.getActivityOrThrow(), entry.name, entry.parentUrl);
                break;
        }
    }

    public RowClickListener(int action, VideoListAdapter adapter, DownloadEntry entry) {
        this.action = action;
        this.adapter = adapter;
        this.entry = entry;
    }
}
