/*
 * Binds a mixed list of native ads and download entries into a RecyclerView, using one layout for
 * ads and a download row for every other item. Each download row is matched to a running task in
 * DownloadTracker by the entry's time. When a matching task exists, its listener receives the row
 * holder and the task's live info drives the progress. Otherwise the stored breakpoint for the
 * same url, folder and name is read. The row's download button stops or starts the task through
 * DownloadTracker and DownloadHandler. The delete button confirms, then cancels the task, drops
 * its breakpoint and file, and reloads the activity's fragments.
 */
package app.download.list

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadNotification
import app.download.DownloadTracker
import app.download.FileUtils
import app.download2.DownloadEntry
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import download.handler.DownloadHandler
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity
import video.downloader.fast.free.videodownloader.R
import java.io.File

class ProgressAdapter (
    val context: ProgressActivity,
    val entries: List<Any>,
    val downloadHandler: DownloadHandler
) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type returned for UnifiedNativeAd items; every other item gets type 0 and is bound as a
     * DownloadEntry.
     */
    val adViewType = 1

    override fun getItemCount() = entries.size

    override fun getItemViewType(position: Int) = if ( entries[position] is UnifiedNativeAd ) adViewType  else 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)  : RecyclerView.ViewHolder  {
        // Each view type gets its own layout and holder, matching the casts made in
        // onBindViewHolder.
        if ( viewType == adViewType ) {
            val view = LayoutInflater.from(context).inflate(R.layout.ad_item_finished, viewGroup, false)
            return AdViewHolder( view )
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.row_progress, viewGroup, false)
            return DownloadViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if ( getItemViewType( position ) == adViewType ) {
            val nativeAd = entries[position] as UnifiedNativeAd
            val adHolder = holder as AdViewHolder

            (adHolder.adView.headlineView as TextView).text = nativeAd.headline
            (adHolder.adView.bodyView as TextView).text = nativeAd.body
            (adHolder.adView.callToActionView as TextView).text = nativeAd.callToAction

            // Without an icon, the icon view is left as the recycled holder had it.
            if ( nativeAd.icon != null ) {
                (adHolder.adView.iconView as ImageView).setImageDrawable( nativeAd.icon.drawable )
            }
            // Called after the headline, body, call-to-action and icon views are filled, so the ad
            // is attached to an already populated view.
            adHolder.adView.setNativeAd( nativeAd )

        } else {
            val entry = entries[position] as DownloadEntry
            val h = holder as DownloadViewHolder
            h.fileNameView.text = entry.name
            h.sizeView.text = entry.size.toString()
            h.speedView.setTextColor(context.resources.getColor(R.color.sub_title_color))

            // Running tasks are keyed by the entry's time value; a missing task or listener leads
            // to the stored-breakpoint path below.
            val task = DownloadTracker.tasksById[entry.time]
            val listener = task?.listener as DownloadNotification?

            listener?.bindViewHolder( h )

            if ( listener == null ) { // task not exists in running task list
                h.downloadButton.setImageResource(R.drawable.ic_file_download)
                // A task built from the same url, folder and name gets the breakpoint id used for
                // that download, so a stopped download finds its saved progress. A copy of that
                // info is shown, or null when nothing is stored, which updateProgressView shows as
                // 0B of the entry size.
                val info = DownloadTask.Builder(entry.downloadUrl, entry.parentUrl, entry.name).build()
                val downloader = OkDownload.with()
                val downloadProgress = downloader.breakpointStore().get( downloader.breakpointStore().findOrCreateId(info) )
                updateProgressView( h, downloadProgress?.copy(), entry.size )
            } else { // task exists in running task list
                val runningTask = DownloadTracker.getTask( entry.time )

                // Progress is filled first because updateProgressView sets the speed text to
                // paused and resets its color, so the state branches below must run afterwards to
                // override them. Any other state keeps the paused text and leaves the button image
                // unchanged.
                updateProgressView( h, runningTask!!.info, entry.size )

                // listener state: 1 = running, 2 = connecting, 4 = failed, 5 = waiting for Wi-Fi
                if ( listener.state == 1 ) {
                    h.downloadButton.setImageResource(R.drawable.ic_pause)
                } else if ( listener.state == 2 ) {
                    h.downloadButton.setImageResource(R.drawable.ic_pause)
                    h.speedView.setText(R.string.connecting)
                } else if ( listener.state == 4 ) {
                    h.downloadButton.setImageResource(R.drawable.ic_file_download)
                    h.speedView.setTextColor(context.resources.getColor(R.color.accent_color))
                    h.speedView.setText(R.string.connection_failed)
                } else if ( listener.state == 5 ) {
                    h.downloadButton.setImageResource(R.drawable.ic_file_download)
                    h.speedView.setTextColor(context.resources.getColor(R.color.accent_color))
                    h.speedView.setText(R.string.waiting_for_wifi)
                }
            }

            // The listener is set again on every bind and captures this entry and holder, so a
            // recycled row acts on the entry it currently shows.
            h.downloadButton.setOnClickListener ( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tracker = DownloadTracker
                    val downloadTask = tracker.getTask(entry.time)
                    if ( downloadTask != null ) {
                        // A failed task falls through and is started again, the same as when no
                        // task is tracked.
                        if ( (downloadTask.listener as DownloadNotification).state == 4 ) {
                            // the task is in failed state
                            // will start task below
                        } else { // the task is in active state, maybe downloading or not
                            h.downloadButton.setImageResource(R.drawable.ic_file_download)

                            // Any other tracked task is cancelled and dropped from the tracker,
                            // which is the stop action; the early return skips the start below.
                            downloadTask.cancel()
                            tracker.removeTask(entry.time)

                            return
                        }
                    }

                    // Reached when no task is tracked or the tracked one failed: the download is
                    // started with this holder passed to the handler, and the row shows the pause
                    // icon and waiting text.
                    h.downloadButton.setImageResource(R.drawable.ic_pause)
                    downloadHandler.startDownloadWithListener(context, entry, h)
                    h.speedView.setText(R.string.waiting)
                }
            })

            h.websiteButton.setOnClickListener ( object : View.OnClickListener {
                override fun onClick(v: View?) {
                    FileUtils.closeAndOpenSite( context, entry.webUrl )
                }
            })

            h.deleteButton.setOnClickListener ( DeleteClickListener( this, entry ) )

            // Hidden on every bind because holders are recycled; only video entries make it
            // visible again.
            h.thumbView.visibility = View.GONE

            // entry type: 1 video, 2 audio, 3 image, 4 archive, 5 application, 6 document, 7 unknown
            when (entry.type) {
                1 -> {
                    h.flagView.setImageResource(R.drawable.ic_movie)
                    h.thumbView.visibility = View.VISIBLE
                    // The entry's tag is loaded as the thumbnail when present, otherwise the
                    // download url itself.
                    Glide.with( context  ).load( entry.tag ?: entry.downloadUrl ).into( h.thumbView )
                }
                2 -> {
                    h.flagView.setImageResource(R.drawable.ic_music_note)
                }
                3 -> {
                    h.flagView.setImageResource(R.drawable.ic_image_black_24dp)
                }
                4 -> {
                    h.flagView.setImageResource(R.drawable.ic_archive_black_24dp)
                }
                5 -> {
                    h.flagView.setImageResource(R.drawable.ic_android_black_24dp)
                }
                6 -> {
                    h.flagView.setImageResource(R.drawable.ic_description_black_24dp)
                }
                // A type outside 1 to 7 leaves the flag image as the recycled holder had it.
                7 -> {
                    h.flagView.setImageResource(R.drawable.ic_help_black_24dp)
                }
            }

        }
    }

    /**
     * Keeps the adapter for its context, handler and reload, plus the entry the row showed when
     * the listener was set.
     */
    class DeleteClickListener(
        private val adapter: ProgressAdapter,
        private val entry: DownloadEntry
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Only asks for confirmation; the cancel button has no listener and just dismisses the
            // dialog, and the removal itself runs in ConfirmDeleteListener.
            val builder = AlertDialog.Builder( adapter.context )
            builder.setMessage( R.string.delete_tip )
            builder.setPositiveButton(R.string.action_delete, ConfirmDeleteListener())
            builder.setNegativeButton(R.string.action_cancel, null)
            builder.show()
        }

        /**
         * Inner so it can read the outer listener's adapter and entry.
         */
        inner class ConfirmDeleteListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val tracker = DownloadTracker
                // A running task is cancelled and removed first, so the task is stopped before its
                // breakpoint and file are removed.
                val downloadTask = tracker.getTask(entry.time)
                if ( downloadTask != null ) {
                    downloadTask.cancel()
                    tracker.removeTask( entry.time )
                }

                // The breakpoint is kept under the engine's id for this url, folder and name.
                OkDownload.with().breakpointStore().remove( DownloadTask.Builder(entry.downloadUrl, entry.parentUrl, entry.name).build().id )

                // Runs after the task and breakpoint are gone and before the file is deleted.
                adapter.downloadHandler.updateEntryState( entry )

                // The path is a plain concatenation, so parentUrl must end with a separator; a
                // missing file only makes delete return false, and that result is ignored.
                File( entry.parentUrl + entry.name).delete()
                // The activity reloads its fragments last, after the entry state and the file have
                // been changed.
                adapter.context.reloadFragments()
            }
        }
    }

    /**
     * Shows stored or live progress as a percentage and as formatted done/total sizes. It always
     * sets the paused text and resets the speed color, and callers override both afterwards for
     * running, connecting, failed or Wi-Fi states.
     */
    fun updateProgressView(h: DownloadViewHolder, downloadProgress: BreakpointInfo?, fileSize : Long ) {
        if ( downloadProgress != null ) {
            "info " + downloadProgress

            h.progressBar.max = 100
            // Integer percent, with 0 when the total length is unknown: 3,500,000 of 10,000,000
            // bytes gives 350,000,000 / 10,000,000 = 35.
            h.progressBar.progress = ( if( downloadProgress.totalLength == 0L ) 0L else ( downloadProgress.totalOffset * 100 / downloadProgress.totalLength ) ).toInt()

            h.speedView.setText(R.string.paused)
            h.sizeView.text = "${Formatter.formatFileSize(context, downloadProgress.totalOffset)}/${Formatter.formatFileSize(context, downloadProgress.totalLength)}"
        } else {
            // Without any progress info, the size reads 0B over the entry's expected size and the
            // row is marked as failed.
            h.sizeView.text = "0B/" + Formatter.formatFileSize(this.context, fileSize);
            h.speedView.setText(R.string.connection_failed)
        }
        h.speedView.setTextColor(context.resources.getColor(R.color.sub_title_color))
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    class DownloadViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fileNameView: TextView = itemView.findViewById(R.id.tv_filename)
        var sizeView: TextView = itemView.findViewById(R.id.tv_size)
        var speedView : TextView = itemView.findViewById(R.id.tv_speed)
        var deleteButton: ImageView = itemView.findViewById(R.id.iv_delete)
        var websiteButton: ImageView = itemView.findViewById(R.id.iv_website)
        var downloadButton: ImageView = itemView.findViewById(R.id.iv_download)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar_number)
        var thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)
        var flagView: ImageView = itemView.findViewById(R.id.iv_flag)
    }

}
