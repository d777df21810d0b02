/*
 * Lists sites in a RecyclerView from a list of StreamInfo. Each row's text, colors and icon come
 * straight from the entry's fields, and a tap is handled by a PathClickListener built from this
 * adapter and the entry.
 */
package app.download.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.download.StreamInfo;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class SiteAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<StreamInfo> sites;

    public SiteAdapter(Context context, List<? extends StreamInfo> items) {
        if (items != null) {
            this.context = context;
            // The unchecked cast stores the caller's list by reference. A null list ends in throw
            // null before any field is set.
            this.sites = (List<StreamInfo>) items;
        } else {
            g.e("items");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.sites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_site, viewGroup, false);
            g.b(v, "v");
            return new SiteViewHolder(v);
        }
        g.e("parent");
        throw null;
    }

    public static final class SiteViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public RelativeLayout backgroundLayout;

        public SiteViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.site_backg);
            g.b(findViewById, "v.findViewById(R.id.site_backg)");
            this.backgroundLayout = (RelativeLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.name);
            g.b(findViewById2, "v.findViewById(R.id.name)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.icon);
            g.b(findViewById3, "v.findViewById(R.id.icon)");
            this.iconView = (ImageView) findViewById3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast comes before the null check, which still works because casting null yields
        // null.
        SiteViewHolder siteViewHolder = (SiteViewHolder) holder;
        if (siteViewHolder != null) {
            final StreamInfo streamInfo = this.sites.get(i);
            siteViewHolder.nameView.setText(streamInfo.title);
            // mimeType and extension are parsed as color strings, such as "#FF0000" or a named
            // color like "red". Color.parseColor throws IllegalArgumentException for anything
            // else, which fails the bind.
            siteViewHolder.nameView.setTextColor(Color.parseColor(streamInfo.mimeType));
            siteViewHolder.backgroundLayout.setBackgroundColor(Color.parseColor(streamInfo.extension));
            // size is passed as a drawable resource id, so it must refer to an existing resource.
            siteViewHolder.iconView.setImageResource(streamInfo.size);
            // A new listener is set on every bind, so a recycled row always carries its current
            // entry.
            siteViewHolder.itemView.setOnClickListener(new PathClickListener(this, streamInfo));
            return;
        }
        g.e("holder");
        throw null;
    }
}
