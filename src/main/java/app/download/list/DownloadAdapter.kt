/*
 * Shows a mixed list of native ads and finished downloads in a RecyclerView. getItemViewType
 * checks each item's runtime class. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts both item and holder to that type, so the list may hold only
 * UnifiedNativeAd and DownloadEntry objects. A download row takes its icons, duration and
 * thumbnail from entry.type. It opens a popup menu run by DownloadMenuListener, and a tap either
 * opens the file or hands the entry back to the handler to download.
 */
package app.download.list

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.FileUtils
import app.download2.DownloadEntry
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import download.handler.DownloadHandler
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity
import video.downloader.fast.free.videodownloader.R

/**
 * Positions index entries directly, so the list and the adapter's item count must change together.
 */
class DownloadAdapter(val activity: ProgressActivity, private val entries: List<Any>, val handler: DownloadHandler) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ad items use view type 1 and every other item uses 0; only this adapter compares these
     * values.
     */
    private val adType = 1
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == adType) {
            // The holder is the AdViewHolder that onCreateViewHolder built for view type 1.
            val nativeAd = entries[position] as UnifiedNativeAd
            val adViewHolder: AdViewHolder = holder as AdViewHolder
            (adViewHolder.adView.headlineView as TextView).text = nativeAd.headline
            (adViewHolder.adView.bodyView as TextView).text = nativeAd.body
            (adViewHolder.adView.callToActionView as TextView).text = nativeAd.callToAction
            // The icon may be null, and then the recycled icon view is cleared.
            (adViewHolder.adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            // The ad is attached to its view only after the headline, body and call-to-action
            // views have been filled.
            adViewHolder.adView.setNativeAd(nativeAd)
        }else{
            val entry = entries[position] as DownloadEntry
            val finishHolder = holder as FinishedViewHolder
            finishHolder.fileName.text = entry.name
            finishHolder.sizeText.text = Formatter.formatFileSize(activity, entry.size)
            // Holders are recycled, so the thumbnail and duration are reset on every bind and
            // switched back on only by the types that use them. INVISIBLE keeps the duration's
            // space in the row, while GONE removes the thumbnail's space.
            finishHolder.thumbView.visibility = View.GONE
            var showThumb = false
            finishHolder.duration.visibility = View.INVISIBLE

            // Type 1 gets movie icons, a duration and a thumbnail, and type 3 gets image icons and
            // a thumbnail. Types 2 and 4 to 7 get an icon only. Any other value sets no icon, so
            // the recycled image views keep what they showed before.
            when (entry.type) {
                1 -> {

                    finishHolder.labelIcon.setImageResource(R.drawable.ic_movie)
                    finishHolder.flagIcon.setImageResource(R.drawable.ic_movie)
                    // Duration is shown, with its text, only when it is positive.
                    if (entry.duration > 0) {
                        finishHolder.duration.text = FileUtils.formatDuration(entry.duration)
                        finishHolder.duration.visibility = View.VISIBLE
                    }
                    showThumb = true
                }
                2 -> setIcons(finishHolder, R.drawable.ic_music_note)
                3 -> {
                    finishHolder.labelIcon.setImageResource(R.drawable.ic_image_black_24dp)
                    finishHolder.flagIcon.setImageResource(R.drawable.ic_image_black_24dp)
                    showThumb = true
                }
                4 -> setIcons(finishHolder, R.drawable.ic_archive_black_24dp)
                5 -> setIcons(finishHolder, R.drawable.ic_android_black_24dp)
                6 -> setIcons(finishHolder, R.drawable.ic_description_black_24dp)
                7 -> setIcons(finishHolder, R.drawable.ic_help_black_24dp)
            }

            if (showThumb) {
                finishHolder.thumbView.visibility = View.VISIBLE
                // Glide loads the local file at entry.fullPath into the thumbnail view.
                Glide.with(activity).load(entry.fullPath).into(finishHolder.thumbView)
            }

            // The listener is set on every bind so it captures the entry now at this position;
            // each tap builds a new PopupMenu.
            finishHolder.moreButton.setOnClickListener {
                val menu = PopupMenu(activity, finishHolder.moreButton)
                menu.inflate(R.menu.menu_finished_file)
                menu.setOnMenuItemClickListener(DownloadMenuListener(this, entry))
                menu.show()
            }

            finishHolder.itemView.setOnClickListener {
                // When openFile returns false, the same entry is handed to the handler to start
                // its download.
                if (!FileUtils.openFile(activity, entry.name, entry.parentUrl)) {
                    handler.startDownload(activity, entry)
                }
            }
        }
    }

    /**
     * The label and the flag always show the same drawable.
     */
    private fun setIcons(finishHolder: FinishedViewHolder, icon: Int) {
        finishHolder.labelIcon.setImageResource(icon)
        finishHolder.flagIcon.setImageResource(icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == adType) {
            AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.ad_item_finished, parent, false))
        } else {
            FinishedViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_finished, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    /**
     * The views are looked up once per holder, so binding only sets their values.
     */
    class FinishedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileName: TextView = itemView.findViewById(R.id.tv_filename)
        val duration: TextView = itemView.findViewById(R.id.tv_duration)
        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        val moreButton: ImageView = itemView.findViewById(R.id.iv_action_more)
        val labelIcon: ImageView = itemView.findViewById(R.id.iv_label)
        val sizeText: TextView = itemView.findViewById(R.id.iv_size)
        val thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)
        val flagIcon: ImageView = itemView.findViewById(R.id.iv_flag)
    }

    override fun getItemViewType(position: Int): Int {
        // The layout choice rests only on the item's runtime class.
        return if (entries[position]  is UnifiedNativeAd) {
            adType
        } else 0
    }
}
