/*
 * Shows a bottom sheet with a video's title, duration and thumbnail, plus a list of downloadable
 * formats built from a VideoInfo in its arguments. onCreate injects the DownloadHandler and keeps
 * the BrowserActivity. onCreateView first sets up the list and the ad, then turns each usable
 * format into a DownloadEntry in the entries list already held by VideoListAdapter. The finished
 * list is passed to the handler's removeDownloads, and its result is consumed by
 * ListEntriesConsumer. getActivityOrThrow hands the stored activity to other code.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.AppUtils
import app.download2.DownloadEntry
import app.download.AdBanner
import app.download.FileUtils
import app.download.list.VideoListAdapter
import app.download.model.VideoInfo
import download.handler.DownloadHandler
import app.util.Utils
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import mn.ikhgur.khotoch.browser.activity.BrowserActivity
import video.downloader.fast.free.videodownloader.R
import java.util.Date
import javax.inject.Inject

class VideoListFragment : BottomSheetDialogFragment() {
    @Inject
    lateinit var downloadHandler: DownloadHandler

    lateinit var adapter: VideoListAdapter

    lateinit var adContainer: LinearLayout

    lateinit var analytics: FirebaseAnalytics

    private lateinit var activity: BrowserActivity


    /**
     * The same list object is given to VideoListAdapter before any formats are added to it.
     */
    private val entries = ArrayList<DownloadEntry>()

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = AppUtils.getAppFromSupportFragment(this)
        app.inject(this)
        activity = getActivity() as BrowserActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Reuses an already existing fragment view if there is one; otherwise it inflates the list
        // layout.
        val view = view.let { view } ?: inflater.inflate(R.layout.dialog_vid_list, container, false)

        val listView = view.findViewById<RecyclerView>(R.id.video_source_list_view)
        val thumbImgView = view.findViewById<ImageView>(R.id.iv_thumb)
        val titleTextView = view.findViewById<TextView>(R.id.tv_name)
        val durationTextView = view.findViewById<TextView>(R.id.tv_duration)

        adContainer = view.findViewById(R.id.ll_ad_container)
        adapter = VideoListAdapter(this, entries)

        val layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.addItemDecoration(DividerItemDecoration(listView.context, layoutManager.orientation))
        listView.adapter = adapter

        AdBanner.attachBottomAd(adContainer)
        analytics = FirebaseAnalytics.getInstance(requireActivity())

        // Expects url as the page address and dataJson as a serialized VideoInfo. Without url no
        // entries are built, and removeDownloads gets an empty list.
        val videoUrl = arguments?.getString("url")
        val dataJson = arguments?.getSerializable("dataJson") as VideoInfo

        if (videoUrl != null) {
            try {
                // The seconds are scaled by 1000 before formatting, so for example 12 gives 12000.
                val duration = (dataJson.duration * 1000).toLong()

                // formatDuration receives milliseconds, for example 12.5 seconds becomes 12500.
                durationTextView.text = FileUtils.formatDuration(duration)
                titleTextView.text = dataJson.title
                if (dataJson.thumbnail != "") { // optional, if set, download and display thumbnail
                    Glide.with(activity).load(dataJson.thumbnail).into(thumbImgView)
                }

                dataJson.formats.forEach {
                    val mime = it.mimeType
                    val url = it.url
                    val sizeLong = it.size
                    // A format is skipped when its positive size matches an existing entry's size,
                    // or when its URL is already listed; sizes of 0 or less are compared by URL
                    // only. For example, two different URLs that both report 5000 bytes yield one
                    // entry.
                    if (sizeLong <= 0 || entries.find { entry -> entry.size == sizeLong } == null) {
                        if (entries.find { entry -> entry.downloadUrl == url } == null) {
                            val ext = Utils.getExtension(Utils.getFileNameFromUrl(url, null, null))
                            val fileName = it.fileName

                            // Only formats whose URL file name has a video or audio extension
                            // become entries.
                            if (Utils.isVideoExtension(ext) || Utils.isAudioExtension(ext)) {
                                // For example, title Clip, fileName _hd and ext mp4 give
                                // Clip_hd.mp4.
                                val title = dataJson.title + fileName + "." + ext
                                // Each entry gets its own time, the key of its task and progress row.
                                entries.add(DownloadEntry(title, url, videoUrl, Utils.getMediaType(mime),
                                    Date().time + entries.size).apply {
                                    filePath = fileName!!
                                    size = sizeLong
                                    // The thumbnail URL is carried in the entry's tag.
                                    tag = dataJson.thumbnail
                                })
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception stops the remaining formats but keeps the entries already added,
                // and the sheet is still shown.
                e.printStackTrace()
            }
        }

        // Runs only after every format has been processed, so the handler sees the complete list;
        // ListEntriesConsumer receives this fragment.
        downloadHandler.removeDownloads(entries).subscribe(ListEntriesConsumer(this))

        return view
    }

    /**
     * Returns the owning activity.
     */
    fun getActivityOrThrow(): BrowserActivity {
        // The field is set in onCreate, so a call before that throws
        // UninitializedPropertyAccessException.
        return activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
