/*
 * Shows finished downloads in a RecyclerView, one row per entry of a list that the adapter reads
 * by position without modifying. Binding a row fills in the name, the formatted size and a type
 * icon, and loads a Glide thumbnail for type codes 1 and 3. It also wires two clicks: the overflow
 * button opens a popup menu whose item clicks go to a MenuClickListener built from this adapter
 * and the entry. A tap on the row plays the file in PlayerActivity or, when the file is missing or
 * unreadable, passes the entry to the download handler.
 */
package app.download.list;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Objects;

import mn.ikhgur.khotoch.khotoch.activity.PlayerActivity;

import app.download.DownloadMediaHelper;
import app.download.FileUtils;
import app.download2.DownloadEntry;
import download.handler.DownloadHandler;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class FinishedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<DownloadEntry> entries;
    public final DownloadMediaHelper mediaHelper;
    public final DownloadHandler downloadHandler;

    /**
     * entries and downloadHandler must be non-null; a null for either ends in throw null before
     * any field is set. activity and mediaHelper are stored without a check. The list is kept by
     * reference, so the adapter sees later changes made to that same list.
     */
    public FinishedAdapter(Activity activity, List<DownloadEntry> entries, DownloadMediaHelper mediaHelper, DownloadHandler downloadHandler) {
        if (entries != null) {
            if (downloadHandler != null) {
                this.activity = activity;
                this.entries = entries;
                this.mediaHelper = mediaHelper;
                this.downloadHandler = downloadHandler;
            } else {
                g.e("downloadHandler");
                throw null;
            }
        } else {
            g.e("entries");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            // Inflating with attachToRoot false applies the parent's layout params but leaves
            // attaching the row to RecyclerView. The view type argument is ignored, so every row
            // uses the same layout.
            View v = LayoutInflater.from(this.activity).inflate(R.layout.row_finished, viewGroup, false);
            g.b(v, "v");
            return new FinishedViewHolder(v);
        }
        g.e("parent");
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder != null) {
            final DownloadEntry entry = this.entries.get(i);
            // onCreateViewHolder only creates FinishedViewHolder, so this cast holds for every
            // holder this adapter made.
            final FinishedViewHolder holder = (FinishedViewHolder) viewHolder;
            holder.titleView.setText(entry.name);
            viewHolder.itemView.setBackgroundColor(this.activity.getResources().getColor(R.color.title_color));
            holder.titleView.setTextColor(this.activity.getResources().getColor(R.color.white));
            holder.sizeView.setText(Formatter.formatFileSize(this.activity, entry.size));
            // Holders are recycled, so the thumbnail and duration are hidden first and only the
            // matching type case below shows them again. Without this, a row reused from a video
            // could keep that video's thumbnail.
            holder.thumbView.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.INVISIBLE);
            // Type codes: 1 adds a duration and a thumbnail, 3 adds a thumbnail, and 2 and 4 to 7
            // only set both icons. Any other value sets neither icon.
            switch (entry.type) {
                case 1:
                    holder.labelIcon.setImageResource(R.drawable.ic_movie);
                    holder.flagView.setImageResource(R.drawable.ic_movie);
                    // A zero or negative duration leaves the duration hidden.
                    if (entry.duration > 0) {
                        String durationStr = FileUtils.formatDuration(entry.duration);
                        holder.durationView.setText(durationStr);
                        holder.durationView.setVisibility(View.VISIBLE);
                    }
                    // Videos and images show a thumbnail of the file
                    holder.thumbView.setVisibility(View.VISIBLE);
                    // Objects.requireNonNull throws a NullPointerException carrying this message
                    // if the activity is null, before Glide is asked to load anything.
                    Objects.requireNonNull(this.activity,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    // Glide decodes the file at the entry's full path into the thumbnail view. The
                    // returned target goes only to g.b and is not kept.
                    g.b(Glide.with(this.activity).load(entry.getFullPath()).into(holder.thumbView),
                            "Glide.with(mContext)\n   \u2026 .into(holder.thumbIView)");
                    break;
                case 2:
                    holder.labelIcon.setImageResource(R.drawable.ic_music_note);
                    holder.flagView.setImageResource(R.drawable.ic_music_note);
                    break;
                case 3:
                    holder.labelIcon.setImageResource(R.drawable.ic_image_black_24dp);
                    holder.flagView.setImageResource(R.drawable.ic_image_black_24dp);
                    holder.thumbView.setVisibility(View.VISIBLE);
                    Objects.requireNonNull(this.activity,
                            "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    g.b(Glide.with(this.activity).load(entry.getFullPath()).into(holder.thumbView),
                            "Glide.with(mContext)\n   \u2026 .into(holder.thumbIView)");
                    break;
                case 4:
                    holder.labelIcon.setImageResource(R.drawable.ic_archive_black_24dp);
                    holder.flagView.setImageResource(R.drawable.ic_archive_black_24dp);
                    break;
                case 5:
                    holder.labelIcon.setImageResource(R.drawable.ic_android_black_24dp);
                    holder.flagView.setImageResource(R.drawable.ic_android_black_24dp);
                    break;
                case 6:
                    holder.labelIcon.setImageResource(R.drawable.ic_description_black_24dp);
                    holder.flagView.setImageResource(R.drawable.ic_description_black_24dp);
                    break;
                case 7:
                    holder.labelIcon.setImageResource(R.drawable.ic_help_black_24dp);
                    holder.flagView.setImageResource(R.drawable.ic_help_black_24dp);
                    break;
            }
            // A new listener is created on every bind so it captures this row's current entry;
            // binding a recycled holder replaces the previous listener.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FinishedAdapter finishedAdapter = FinishedAdapter.this;
                    ImageView imageView = holder.moreButton;
                    DownloadEntry downloadEntry = entry;
                    if (finishedAdapter != null) {
                        PopupMenu popupMenu = new PopupMenu(finishedAdapter.activity, imageView);
                        popupMenu.inflate(R.menu.menu_private_file);
                        popupMenu.setOnMenuItemClickListener(new MenuClickListener(finishedAdapter, downloadEntry));
                        popupMenu.show();
                        return;
                    }
                    throw null;
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                // Plays the file when it is readable, otherwise hands the entry to the download handler
                @Override
                public final void onClick(View view) {
                    // The path is built by plain concatenation, so parentUrl must end with a
                    // separator. For example, "/sdcard/Download/" with name "a.mp4" gives
                    // "/sdcard/Download/a.mp4", while "/sdcard/Download" would give
                    // "/sdcard/Downloada.mp4". This path is built separately from getFullPath,
                    // which the thumbnail uses.
                    String fullPath = entry.parentUrl + entry.name;
                    File file = new File(fullPath);
                    // A missing file and a file that exists but cannot be read both go to
                    // startDownload with the same entry, and no player is opened.
                    if (!file.exists() || !file.canRead()) {
                        FinishedAdapter.this.downloadHandler.startDownload(FinishedAdapter.this.activity, entry);
                        return;
                    }
                    // The receiving activity has to read the path under "video_path" and the
                    // display name under "video_name".
                    Intent intent = new Intent(FinishedAdapter.this.activity, PlayerActivity.class);
                    intent.putExtra("video_path", fullPath);
                    intent.putExtra("video_name", entry.name);
                    FinishedAdapter.this.activity.startActivity(intent);
                }
            });
            return;
        }
        g.e("holder");
        throw null;
    }

    /**
     * Holds a finished row's views, each looked up once by id and cast to its widget type. The
     * sizeView field reads the TextView whose id is iv_size.
     */
    public static final class FinishedViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public ImageView flagView;
        public ImageView labelIcon;
        public ImageView moreButton;
        public TextView sizeView;
        public ImageView thumbView;
        public TextView titleView;

        public FinishedViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_filename);
            g.b(findViewById, "v.findViewById(R.id.tv_filename)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_duration);
            g.b(findViewById2, "v.findViewById(R.id.tv_duration)");
            this.durationView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.checkbox);
            g.b(findViewById3, "v.findViewById(R.id.checkbox)");
            CheckBox checkBox = (CheckBox) findViewById3;
            View findViewById4 = view.findViewById(R.id.iv_action_more);
            g.b(findViewById4, "v.findViewById(R.id.iv_action_more)");
            this.moreButton = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.iv_label);
            g.b(findViewById5, "v.findViewById(R.id.iv_label)");
            this.labelIcon = (ImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.iv_size);
            g.b(findViewById6, "v.findViewById(R.id.iv_size)");
            this.sizeView = (TextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.iv_thumb);
            g.b(findViewById7, "v.findViewById(R.id.iv_thumb)");
            this.thumbView = (ImageView) findViewById7;
            View findViewById8 = view.findViewById(R.id.iv_flag);
            g.b(findViewById8, "v.findViewById(R.id.iv_flag)");
            this.flagView = (ImageView) findViewById8;
        }
    }
}
