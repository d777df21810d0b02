/*
 * Lists the download entries whose state is 6 in a RecyclerView through FinishedAdapter. onCreate
 * injects the DAO, two schedulers and the DownloadHandler before onCreateView builds the list and
 * calls loadVideos. loadVideos queries on databaseScheduler, observes on mainScheduler, and posts
 * an UpdateListRunnable carrying the entries. The fragment passes itself to the adapter as its
 * DownloadMediaHelper, and its onDownloadsChanged callback runs the query again.
 */
package app.pin.recovery

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.core.view.ItemOffsetDecoration
import app.download.DownloadMediaHelper
import app.download.list.FinishedAdapter
import app.async.AppUtils.getAppFromSupportFragment
import app.download2.DownloadDao
import app.download2.DownloadEntry
import download.handler.DownloadHandler
import io.reactivex.Scheduler
import io.reactivex.internal.functions.Functions
import video.downloader.fast.free.videodownloader.R
import javax.inject.Inject

class PrivateVideosFragment : Fragment(), DownloadMediaHelper {

    @Inject
    lateinit var downloadsRepository: DownloadDao
    /**
     * This scheduler receives the query results, through observeOn in loadVideos.
     */
    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var downloadHandler: DownloadHandler
    /**
     * The DAO query runs on this scheduler, through subscribeOn in loadVideos.
     */
    @Inject
    lateinit var databaseScheduler: Scheduler

    lateinit var emptyLayout: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: FinishedAdapter
    @JvmField
    var mList: MutableList<DownloadEntry> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppFromSupportFragment(this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_private_videos, container, false)
        activity?.setTitle(R.string.private_videos);
        emptyLayout = rootView.findViewById(R.id.empty_layout)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.setHasFixedSize(false)
        // The offset size comes from the item_offset dimension resource.
        recyclerView.addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.item_offset))

        // The adapter gets the same mList instance, and this fragment as its
        // DownloadMediaHelper.
        mAdapter = FinishedAdapter(activity as Activity, mList, this, downloadHandler)
        recyclerView.setAdapter(mAdapter)

        loadVideos()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun loadVideos() {
        // Each reload starts a new subscription that is never stored or disposed.
        downloadsRepository.getByState(6)
            .subscribeOn(databaseScheduler)
            .observeOn(mainScheduler)
            .subscribe({ entries ->
                activity?.runOnUiThread(UpdateListRunnable(ListPageHolder(this), entries))
            }, Functions.ON_ERROR_MISSING)
    }

    /** Hands the fragment to UpdateListRunnable, which reads it through this$0. */
    class ListPageHolder(@JvmField val `this$0`: PrivateVideosFragment)

    /**
     * A change in downloads re-runs the whole state-6 query, rather than patching single rows.
     */
    override fun onDownloadsChanged() {
        loadVideos()
    }
}
