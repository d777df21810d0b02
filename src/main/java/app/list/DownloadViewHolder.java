/*
 * Looks up the child views of one download row once, when the holder is created, and keeps them in
 * final fields so binding never searches the view tree again. Each lookup is cast to the widget
 * type the adapter uses. The row layout must give every one of these ids a view of a matching
 * type, or construction fails with a ClassCastException.
 */
package app.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import video.downloader.fast.free.videodownloader.R;
import x.n.c.g;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {

    public final TextView filename;
    public final ImageView actionEdit;
    public final ImageView actionView;
    public final ImageView downloaded;
    public final TextView size;
    public final ImageView icon;
    public final ImageView reDownload;
    public final CheckBox checkbox;
    public final View divider;

    public DownloadViewHolder(View view) {
        super(view);
        View child = view.findViewById(R.id.tv_filename);
        g.b(child, "view.findViewById(R.id.tv_filename)");
        this.filename = (TextView)child;
        child = view.findViewById(R.id.tv_checkbox);
        g.b(child, "view.findViewById(R.id.tv_checkbox)");
        // The checkbox shows an entry's finished flag and takes its own click listener.
        this.checkbox = (CheckBox)child;
        child = view.findViewById(R.id.tv_size);
        g.b(child, "view.findViewById(R.id.tv_size)");
        this.size = (TextView)child;
        child = view.findViewById(R.id.iv_icon);
        g.b(child, "view.findViewById(R.id.iv_icon)");
        this.icon = (ImageView)child;
        child = view.findViewById(R.id.ll_downloaded);
        g.b(child, "view.findViewById(R.id.ll_downloaded)");
        LinearLayout downloadedLayout = (LinearLayout)child;
        child = view.findViewById(R.id.iv_action_view);
        g.b(child, "view.findViewById(R.id.iv_action_view)");
        this.actionView = (ImageView)child;
        child = view.findViewById(R.id.iv_re_download);
        g.b(child, "view.findViewById(R.id.iv_re_download)");
        this.reDownload = (ImageView)child;
        child = view.findViewById(R.id.iv_downloaded);
        g.b(child, "view.findViewById(R.id.iv_downloaded)");
        this.downloaded = (ImageView)child;
        child = view.findViewById(R.id.iv_action_edit);
        g.b(child, "view.findViewById(R.id.iv_action_edit)");
        this.actionEdit = (ImageView)child;
        child = view.findViewById(R.id.divider);
        g.b(child, "view.findViewById(R.id.divider)");
        // The divider is kept as a plain View because only its visibility is changed.
        this.divider = child;
    }
}
