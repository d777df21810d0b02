package app.list;

import android.view.View;

import app.download2.DownloadEntry;

/**
 * A tap on a row hands its entry to the adapter's onItemClick, which toggles the mark, and shows
 * the new mark in the row's checkbox.
 */
public final class DownloadItemClickListener implements View.OnClickListener {
    public final DownloadListAdapter adapter;
    public final DownloadViewHolder holder;
    public final DownloadEntry entry;

    @Override
    public final void onClick(View view) {
        adapter.onItemClick.invoke(entry);
        holder.checkbox.setChecked(entry.finished);
    }

    public DownloadItemClickListener(DownloadListAdapter adapter, DownloadViewHolder holder, DownloadEntry entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }
}
