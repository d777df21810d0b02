/*
 * Holds direct references to the nine child views of one download-list row. Each view is looked up
 * by id exactly once, when the holder is created, so code that binds a row reaches them through
 * final fields instead of searching the view tree again. The holder keeps no other state and binds
 * no data itself.
 */
package app.download.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class DownloadRowHolder extends RecyclerView.ViewHolder {
    public final ImageView actionViewButton;
    public final ImageView downloadButton;
    public final LinearLayout downloadedLayout;
    public final ImageView downloadedIcon;
    public final View dividerView;
    public final ImageView iconView;
    public final ImageView reDownloadButton;
    public final TextView sizeView;
    public final TextView titleView;

    /**
     * Each lookup result is cast to the widget type its field declares. A row layout with a
     * different view type under one of these ids fails here with a ClassCastException, not later
     * while binding.
     */
    public DownloadRowHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_filename);
        g.b(findViewById, "view.findViewById(R.id.tv_filename)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.iv_download);
        g.b(findViewById2, "view.findViewById(R.id.iv_download)");
        this.downloadButton = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_size);
        g.b(findViewById3, "view.findViewById(R.id.tv_size)");
        this.sizeView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.iv_icon);
        g.b(findViewById4, "view.findViewById(R.id.iv_icon)");
        this.iconView = (ImageView) findViewById4;
        View findViewById5 = view.findViewById(R.id.ll_downloaded);
        g.b(findViewById5, "view.findViewById(R.id.ll_downloaded)");
        this.downloadedLayout = (LinearLayout) findViewById5;
        View findViewById6 = view.findViewById(R.id.iv_action_view);
        g.b(findViewById6, "view.findViewById(R.id.iv_action_view)");
        this.actionViewButton = (ImageView) findViewById6;
        View findViewById7 = view.findViewById(R.id.iv_re_download);
        g.b(findViewById7, "view.findViewById(R.id.iv_re_download)");
        this.reDownloadButton = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.iv_downloaded);
        g.b(findViewById8, "view.findViewById(R.id.iv_downloaded)");
        this.downloadedIcon = (ImageView) findViewById8;
        // The divider is kept as a plain View with no cast, so any view type under that id is
        // accepted.
        View findViewById9 = view.findViewById(R.id.divider);
        g.b(findViewById9, "view.findViewById(R.id.divider)");
        this.dividerView = findViewById9;
    }
}
