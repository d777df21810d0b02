/*
 * RecyclerView adapter for the dialog list of downloadable entries held by VideoListFragment. Each
 * bind fills a dialog_vid_list_item row from a DownloadEntry with its title, size, type icon and
 * divider, and either the download button or the downloaded markers. When the size is still
 * unknown, the bind starts a HEAD request on the adapter's own OkHttpClient. ContentLengthCallback
 * then writes the size back into the entry and redraws the list, and the next bind shows the
 * formatted size. The three row buttons share RowClickListener and are told apart by the codes 0,
 * 1 and 2.
 */
package app.download.list;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.download2.DownloadEntry;
import app.ui.dialog.VideoListFragment;

import java.util.ArrayList;

import unnamed.RowClickListener;

import video.downloader.fast.free.videodownloader.R;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Used both as the Context for formatting sizes and, through its activity, as the UI thread
     * for ContentLengthCallback.
     */
    public final VideoListFragment activity;
    public final OkHttpClient client;
    public final ArrayList<DownloadEntry> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DownloadRowHolder downloadRowHolder = (DownloadRowHolder) viewHolder;
        if (downloadRowHolder != null) {
            Object obj = this.items.get(position);
            x.n.c.g.b(obj, "listItems[position]");
            DownloadEntry downloadEntry = (DownloadEntry) obj;
            downloadRowHolder.titleView.setText(downloadEntry.filePath);
            // A size of 0 or less counts as unknown. A row rebound before its answer arrives sends
            // another HEAD request, because nothing records that one is already in flight.
            if (downloadEntry.size <= 0) {
                downloadRowHolder.sizeView.setText("Loading");
                // HEAD request only to read the content length
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(downloadEntry.downloadUrl);
                requestBuilder.method("HEAD", null);
                Request request = requestBuilder.build();
                Call headCall = this.client.newCall(request);
                ContentLengthCallback callback = new ContentLengthCallback(this, downloadEntry);
                // enqueue returns at once; the row shows "Loading" until the callback refreshes
                // the list.
                headCall.enqueue(callback);
            } else {
                // formatFileSize turns the byte count into a short human-readable size with kB or
                // MB style units for the user's locale.
                downloadRowHolder.sizeView.setText(Formatter.formatFileSize(this.activity.getActivityOrThrow(), downloadEntry.size));
            }
            // Code 0 marks the download button; 1 and 2 below mark re-download and view.
            downloadRowHolder.downloadButton.setOnClickListener(new RowClickListener(0, this, downloadEntry));
            // An empty parentUrl shows only the download button, and any other value shows the
            // downloaded icon and layout instead. All three views are set in both branches because
            // rows are recycled.
            if (downloadEntry.parentUrl.equals("")) {
                downloadRowHolder.downloadedIcon.setVisibility(View.GONE);
                downloadRowHolder.downloadedLayout.setVisibility(View.GONE);
                downloadRowHolder.downloadButton.setVisibility(View.VISIBLE);
            } else {
                downloadRowHolder.downloadButton.setVisibility(View.GONE);
                downloadRowHolder.downloadedIcon.setVisibility(View.VISIBLE);
                downloadRowHolder.downloadedLayout.setVisibility(View.VISIBLE);
            }
            // Type codes 1 to 7 each pick an icon; any other value leaves whatever icon the
            // recycled view last showed.
            switch (downloadEntry.type) {
                case 1:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_movie);
                    break;
                case 2:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_music_note);
                    break;
                case 3:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_image_black_24dp);
                    break;
                case 4:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_archive_black_24dp);
                    break;
                case 5:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_android_black_24dp);
                    break;
                case 6:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_description_black_24dp);
                    break;
                case 7:
                    downloadRowHolder.iconView.setImageResource(R.drawable.ic_help_black_24dp);
                    break;
            }
            // Only the last row hides its divider; all others show it again after recycling.
            if (position == getItemCount() - 1) {
                downloadRowHolder.dividerView.setVisibility(View.GONE);
            } else {
                downloadRowHolder.dividerView.setVisibility(View.VISIBLE);
            }
            downloadRowHolder.reDownloadButton.setOnClickListener(new RowClickListener(1, this, downloadEntry));
            downloadRowHolder.actionViewButton.setOnClickListener(new RowClickListener(2, this, downloadEntry));
            return;
        }
        x.n.c.g.e("holder");
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (viewGroup != null) {
            Context context = viewGroup.getContext();
            x.n.c.g.b(context, "parent.context");
            LayoutInflater from = LayoutInflater.from(context);
            x.n.c.g.b(from, "LayoutInflater.from(this)");
            // attachToRoot is false because RecyclerView attaches the row itself.
            View inflate = from.inflate(R.layout.dialog_vid_list_item, viewGroup, false);
            x.n.c.g.b(inflate, "parent.context.inflater.\u2026list_item, parent, false)");
            return new DownloadRowHolder(inflate);
        }
        x.n.c.g.e("parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public VideoListAdapter(VideoListFragment videoListFragment, ArrayList<DownloadEntry> arrayList) {
        super();
        if (arrayList != null) {
            this.activity = videoListFragment;
            this.items = arrayList;
            // A default OkHttpClient of its own, used only for the HEAD size lookups.
            this.client = new OkHttpClient();
            return;
        }
        x.n.c.g.e("listItems");
        throw null;
    }
}
