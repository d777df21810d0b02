/*
 * Binds download entries into RecyclerView rows, one row per entry in a shared list. Each bind
 * fills in the name, size, checked state and type icon. It switches between an editable mode for
 * entries with an empty parentUrl and a downloaded-item mode for the rest, and attaches fresh
 * click listeners that capture the entry. Rows whose size is negative show "Loading" while a HEAD
 * request, answered by SizeCallback, fills in the size and refreshes the list on the UI thread.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.download2.DownloadEntry;
import download.handler.DownloadHandler;
import unnamed.DownloadActionListener;
import video.downloader.fast.free.videodownloader.R;
import x.n.c.g;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DownloadListAdapter extends RecyclerView.Adapter {
    /**
     * Used for formatting sizes and by SizeCallback to post list refreshes onto the UI thread.
     */
    public final Activity activity;
    /**
     * Starts as ToggleCheckedAction, which flips the finished flag of the entry it is given.
     */
    public kotlin.jvm.functions.Function1<? super DownloadEntry, kotlin.Unit> onItemClick;
    /**
     * One client per adapter, shared by every size lookup this adapter sends.
     */
    public final OkHttpClient client;
    /**
     * Stored as passed in, so positions index straight into the caller's list and its later
     * changes show up after a notify call.
     */
    public final ArrayList<DownloadEntry> listItems;
    public DownloadHandler downloadHandler;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DownloadViewHolder holder = (DownloadViewHolder)viewHolder;
        if (holder == null) {
            g.e("holder");
            throw null;
        } else {
            Object listItem = this.listItems.get(position);
            g.b(listItem, "listItems[position]");
            DownloadEntry entry = (DownloadEntry)listItem;
            holder.filename.setText(entry.name);
            // The raw byte count is only a placeholder; both branches below overwrite this text.
            String sz = String.valueOf(entry.size);
            holder.size.setText(sz);
            holder.checkbox.setChecked(entry.finished);
            holder.itemView.setOnClickListener(new DownloadItemClickListener(this, holder, entry));
            // The position is fixed at bind time, and the rename dialog later refreshes that same
            // position.
            holder.actionEdit.setOnClickListener(new RenameClickListener(this, position, entry));
            // A negative size means the length is not known yet, so the row asks the server with a
            // HEAD request, which returns headers only; each bind of such a row sends a new
            // request until a size arrives.
            if (entry.size < (long) 0) {
                holder.size.setText("Loading");
                Request request = null;

                // Building throws for a URL OkHttp cannot parse; the exception is swallowed,
                // request stays null and the row keeps showing Loading.
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(entry.downloadUrl);
                    builder.method("HEAD", null);
                    request = builder.build();
                } catch (Exception e) {
                }

                if (request != null) {
                    Call call = this.client.newCall(request);
                    // On success the callback stores the length in the entry and refreshes all
                    // rows, so the next bind of this row takes the formatting branch below.
                    SizeCallback sizeCallback = new SizeCallback(this, entry);
                    call.enqueue(sizeCallback);
                }
            } else {
                // Turns the byte count into a short readable size with a unit, using the activity
                // for the locale.
                String sizeString = Formatter.formatFileSize(this.activity, entry.size);
                holder.size.setText(sizeString);
            }

            // The three DownloadActionListener instances differ only in their first argument: 0
            // here for the checkbox, and 1 and 2 below for re-download and view.
            holder.checkbox.setOnClickListener(new DownloadActionListener(0, this, entry));
            // An empty parentUrl selects the editable mode, which shows the checkbox and rename
            // button and hides the downloaded marker and the view and re-download buttons; any
            // other value selects the reverse set.
            if (entry.parentUrl.equals("")) {
                holder.downloaded.setVisibility(View.GONE);
                holder.actionView.setVisibility(View.GONE);
                holder.reDownload.setVisibility(View.GONE);
                holder.actionEdit.setVisibility(View.VISIBLE);
                // With a single entry the checkbox is INVISIBLE rather than GONE, so it keeps its
                // space and the row lines up the same.
                if (this.listItems.size() == 1) {
                    holder.checkbox.setVisibility(View.INVISIBLE);
                } else {
                    holder.checkbox.setVisibility(View.VISIBLE);
                }
            } else {
                holder.checkbox.setVisibility(View.GONE);
                holder.actionEdit.setVisibility(View.GONE);
                holder.downloaded.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.reDownload.setVisibility(View.VISIBLE);
            }

            ImageView iconView;
            int iconRes;
            // Types 1 to 7 set an icon and any other value sets none, so a recycled row keeps the
            // icon of the entry it showed before.
            switch (entry.type) {
                case 1:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_movie;
                    iconView.setImageResource(iconRes);
                    break;
                case 2:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_music_note;
                    iconView.setImageResource(iconRes);
                    break;
                case 3:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_image_black_24dp;
                    iconView.setImageResource(iconRes);
                    break;
                case 4:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_archive_black_24dp;
                    iconView.setImageResource(iconRes);
                    break;
                case 5:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_android_black_24dp;
                    iconView.setImageResource(iconRes);
                    break;
                case 6:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_description_black_24dp;
                    iconView.setImageResource(iconRes);
                    break;
                case 7:
                    iconView = holder.icon;
                    iconRes = R.drawable.ic_help_black_24dp;
                    iconView.setImageResource(iconRes);
            }

            // Only the last row hides its divider; with 3 entries, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == this.getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.reDownload.setOnClickListener(new DownloadActionListener(1, this, entry));
            holder.actionView.setOnClickListener(new DownloadActionListener(2, this, entry));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            g.e("parent");
            throw null;
        } else {
            Context context = parent.getContext();
            g.b(context, "parent.context");
            LayoutInflater inflater = LayoutInflater.from(context);
            g.b(inflater, "LayoutInflater.from(this)");
            View itemView = inflater.inflate(R.layout.dialog_bottom_list_item, parent, false);
            g.b(itemView, "parent.context.inflater.…list_item, parent, false)");
            DownloadViewHolder holder = new DownloadViewHolder(itemView);
            return holder;
        }
    }

    @Override
    public int getItemCount() {
        return this.listItems.size();
    }

    /**
     * Any null argument is rejected before a field is set.
     */
    public DownloadListAdapter(Activity activity, DownloadHandler downloadHandler, ArrayList<DownloadEntry> listItems) {
        super();
        if (activity == null) {
            g.e("activity");
            throw null;
        } else if (downloadHandler == null) {
            g.e("downloadHandler");
            throw null;
        } else if (listItems == null) {
            g.e("listItems");
            throw null;
        } else {
            this.activity = activity;
            this.downloadHandler = downloadHandler;
            this.listItems = listItems;
            this.client = new OkHttpClient();
            this.onItemClick = ToggleCheckedAction.INSTANCE;
        }
    }
}
