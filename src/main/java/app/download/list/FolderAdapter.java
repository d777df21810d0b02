/*
 * RecyclerView adapter that shows a list of folder MediaItems, one row_folder row each, with the
 * name, a formatted time and the format field shown through the items string. A tap on a row
 * reaches OnFolderClickListener through FolderClickListener. The list passed in is kept as is
 * rather than copied, so later changes by the caller appear only after the adapter is notified.
 */
package app.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.MediaItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import video.downloader.fast.free.videodownloader.R;

public final class FolderAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final OnFolderClickListener listener;
    public final List<MediaItem> items;

    /**
     * The same listener type also serves FolderNavAdapter, so one handler can cover both the
     * folder list and the path bar.
     */
    public interface OnFolderClickListener {
        void onFolderClick(MediaItem mediaItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderHolder folderHolder = (FolderHolder) viewHolder;
        if (folderHolder != null) {
            MediaItem mediaItem = this.items.get(position);
            folderHolder.nameText.setText(mediaItem.name);
            // time is read as milliseconds since the epoch and shown as, for example, "Mar 05
            // 14:30" in the default locale; a new formatter is created on each bind.
            folderHolder.timeText.setText(new SimpleDateFormat("MMM dd HH:mm", Locale.getDefault()).format(new Date(mediaItem.time)));
            folderHolder.sizeText.setText(this.context.getString(R.string.items, String.valueOf(mediaItem.format)));
            // A new listener is made on each bind, so a recycled row always reports the item it
            // currently shows.
            folderHolder.itemView.setOnClickListener(new FolderClickListener(this, mediaItem));
            return;
        }
        x.n.c.g.e("holder");
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (viewGroup != null) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the layout params apply.
            View v = LayoutInflater.from(this.context).inflate(R.layout.row_folder, viewGroup, false);
            x.n.c.g.b(v, "v");
            return new FolderHolder(v);
        }
        x.n.c.g.e("parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressWarnings("unchecked")
    public FolderAdapter(Context context, OnFolderClickListener onFolderClickListener, List<? extends MediaItem> list) {
        super();
        if (list != null) {
            this.context = context;
            this.listener = onFolderClickListener;
            // The unchecked cast is sound only for reading, and the adapter never adds to the
            // list.
            this.items = (List<MediaItem>) list;
            return;
        }
        x.n.c.g.e("items");
        throw null;
    }

    /**
     * Looks up the three TextViews once per inflated row so binding does not search the view tree
     * again.
     */
    public static final class FolderHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView sizeText;
        public TextView timeText;

        public FolderHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_name);
            x.n.c.g.b(findViewById, "v.findViewById(R.id.tv_name)");
            this.nameText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_time);
            x.n.c.g.b(findViewById2, "v.findViewById(R.id.tv_time)");
            this.timeText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_size);
            x.n.c.g.b(findViewById3, "v.findViewById(R.id.tv_size)");
            this.sizeText = (TextView) findViewById3;
        }
    }
}
