/*
 * RecyclerView adapter for the folder path bar. Each MediaItem in items becomes one row_nav_folder
 * row showing its name, with the last entry coloured differently from the rest. A tap on any entry
 * is reported through the same OnFolderClickListener type that FolderAdapter uses, so one handler
 * can move to that folder.
 */
package app.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.MediaItem;

import java.util.List;

import video.downloader.fast.free.videodownloader.R;

public final class FolderNavAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final FolderAdapter.OnFolderClickListener listener;
    public final List<MediaItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NavFolderHolder navFolderHolder = (NavFolderHolder) viewHolder;
        if (navFolderHolder != null) {
            MediaItem mediaItem = this.items.get(position);
            navFolderHolder.nameText.setText(mediaItem.name);
            // the last (current) folder of the path is highlighted
            if (position == this.items.size() - 1) {
                // Example: with items [root, Movies, Clips], size is 3, so only position 2 gets
                // thumb_backg_color.
                navFolderHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.thumb_backg_color));
            } else {
                // Both branches set a colour, so a recycled row that was once last does not keep
                // the highlight.
                navFolderHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.sub_title_color));
            }
            // Each bind makes a new listener holding the row's current item.
            navFolderHolder.itemView.setOnClickListener(new NavFolderClickListener(this, mediaItem));
            return;
        }
        x.n.c.g.e("holder");
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (viewGroup != null) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(this.context).inflate(R.layout.row_nav_folder, viewGroup, false);
            x.n.c.g.b(v, "v");
            return new NavFolderHolder(v);
        }
        x.n.c.g.e("parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressWarnings("unchecked")
    public FolderNavAdapter(Context context, FolderAdapter.OnFolderClickListener onFolderClickListener, List<? extends MediaItem> list) {
        super();
        if (list != null) {
            this.context = context;
            this.listener = onFolderClickListener;
            this.items = (List<MediaItem>) list;
            return;
        }
        x.n.c.g.e("items");
        throw null;
    }

    /**
     * Caches the single name TextView of a path-bar row.
     */
    public static final class NavFolderHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public NavFolderHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_name);
            x.n.c.g.b(findViewById, "v.findViewById(R.id.tv_name)");
            this.nameText = (TextView) findViewById;
        }
    }
}
