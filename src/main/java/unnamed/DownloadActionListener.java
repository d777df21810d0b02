package unnamed;

import android.view.View;

import app.download.FileUtils;
import app.download2.DownloadEntry;
import app.list.DownloadListAdapter;

/**
 * The buttons of a download sheet row: 0 is the checkbox and toggles the entry's mark, 1 downloads
 * the entry again and 2 opens the downloaded file.
 */
public final class DownloadActionListener implements View.OnClickListener {
    public final int action;
    public final DownloadListAdapter adapter;
    public final DownloadEntry entry;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                adapter.onItemClick.invoke(entry);
                break;
            case 1:
                adapter.downloadHandler.startDownloadWithPermission(adapter.activity, entry);
                break;
            case 2:
                FileUtils.openFile(adapter.activity, entry.name, entry.parentUrl);
                break;
        }
    }

    public DownloadActionListener(int action, DownloadListAdapter adapter, DownloadEntry entry) {
        this.action = action;
        this.adapter = adapter;
        this.entry = entry;
    }
}
