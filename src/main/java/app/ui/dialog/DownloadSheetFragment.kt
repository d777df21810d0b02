/*
 * Shows a bottom sheet listing the download entries passed in its arguments, lets the user mark
 * some or all of them, and starts downloads for the marked ones. newInstance stores the list under
 * the videoUrls key. onCreate injects the DownloadHandler and keeps the BrowserActivity, and
 * onCreateView needs both: it reads the list back, resets it, and builds the list and buttons. The
 * isFinished flag of each entry acts as its selection mark, shared by the adapter, the select-all
 * button and the download button. Each started download is also logged to Firebase Analytics.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.AppUtils
import app.download2.DownloadEntry
import app.download.AdBanner
import download.handler.DownloadHandler
import app.list.DownloadListAdapter
import app.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import mn.ikhgur.khotoch.browser.activity.BrowserActivity
import video.downloader.fast.free.videodownloader.R
import java.util.ArrayList
import javax.inject.Inject

class DownloadSheetFragment : BottomSheetDialogFragment() {
    @Inject
    lateinit var downloadHandler: DownloadHandler

    lateinit var adapter: DownloadListAdapter

    lateinit var adContainer: LinearLayout

    lateinit var analytics: FirebaseAnalytics

    /**
     * Set in onCreate from getActivity() by a cast, so the sheet must be hosted by a
     * BrowserActivity.
     */
    private lateinit var activity: BrowserActivity

    /**
     * Filled from the arguments in onCreateView and shared with the adapter and ClickListener.
     */
    lateinit var entries: ArrayList<DownloadEntry>

    companion object {
        fun newInstance(entries: ArrayList<DownloadEntry>): DownloadSheetFragment {
            val args = Bundle()
            args.putSerializable("videoUrls", entries)
            val fragment = DownloadSheetFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = AppUtils.getAppFromSupportFragment(this)
        app.inject(this)

        activity = getActivity() as BrowserActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses an already existing fragment view if there is one; otherwise it inflates the
        // sheet layout.
        val view = view.let { view } ?: inflater.inflate(R.layout.dialog_bottom_sheet, container, false)

        entries = arguments?.getSerializable("videoUrls") as ArrayList<DownloadEntry>

        // Every entry starts unmarked with an empty parentUrl, so select-all can later mark each
        // of them.
        entries.forEach {
            it.parentUrl = ""
            it.isFinished = false
        }

        // The handler's result for these entries is consumed by SheetEntriesConsumer, which is
        // given this fragment.
        downloadHandler.removeDownloads(entries).subscribe(SheetEntriesConsumer(this))

        val listView = view.findViewById<RecyclerView>(R.id.video_source_list_view)
        val downloadButton = view.findViewById<Button>(R.id.btn_download)
        val selectButton = view.findViewById<Button>(R.id.btn_select_all)
        val headerContainer = view.findViewById<RelativeLayout>(R.id.rl_dialog_header)

        adContainer = view.findViewById(R.id.ll_ad_container)

        // With a single entry the header container is hidden, and the download button then handles
        // that entry without needing a mark.
        if (entries.size == 1) {
            headerContainer.visibility = View.GONE
        }

        // Mode 0 is select-all and mode 1 is download; both buttons share one listener class.
        selectButton.setOnClickListener(ClickListener(0, this))
        downloadButton.setOnClickListener(ClickListener(1, this))

        adapter = DownloadListAdapter(activity, downloadHandler, entries)

        val layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.addItemDecoration(DividerItemDecoration(listView.context, layoutManager.orientation))
        listView.adapter = adapter

        AdBanner.attachBottomAd(adContainer)

        analytics = FirebaseAnalytics.getInstance(activity)

        return view
    }

    /**
     * Keeps a reference to the sheet and chooses its action by mode.
     */
    private class ClickListener internal constructor(private val mode: Int, private val sheet: DownloadSheetFragment) :
        View.OnClickListener {
        override fun onClick(view: View) {
            if (mode == 0) {
                // select all
                sheet.entries.forEach {
                    // Only entries whose parentUrl is still empty get marked.
                    if (it.parentUrl == "") {
                        it.isFinished = true
                    }
                }

                sheet.adapter.notifyDataSetChanged()
            } else {
                // run download only marked
                var seletedSomething = false
                // A single entry with an empty parentUrl is downloaded even when unmarked.
                // Otherwise every marked entry is downloaded; for example, marks on entries 0 and
                // 2 of three start two downloads.
                if (sheet.entries.size == 1 && sheet.entries[0].parentUrl == "") {
                    seletedSomething = true
                    sheet.logDownloadClick(sheet.entries[0])
                } else {
                    sheet.entries.forEach {
                        if (it.isFinished) {
                            sheet.logDownloadClick(it)
                            seletedSomething = true
                        }
                    }
                }
                // The sheet closes in every case, and when nothing was started a snackbar asks the
                // user to select one.
                sheet.dialog?.dismiss()
                if (!seletedSomething) {
                    AppUtils.showSnackbarResId(sheet.activity, R.string.please_select_one)
                }
            }
        }
    }

    /**
     * Starts the download through the handler, passing the activity for the permission step. It
     * then logs download_click with the entry's domain as both item name and content type, plus
     * the full web URL. It relies on analytics having been set in onCreateView.
     */
    fun logDownloadClick(entry: DownloadEntry) {
        downloadHandler.startDownloadWithPermission(activity, entry)
        val domain = Utils.getDomainName(entry.webUrl)
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, domain)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, domain)
            putString("item_web_url", entry.webUrl)
        }
        analytics.logEvent("download_click", bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
