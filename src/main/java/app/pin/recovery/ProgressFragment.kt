/*
 * Lists the stored downloads in state 1 in a RecyclerView. onCreate injects the repository,
 * handler and schedulers and keeps the host activity. onCreateView builds the adapter over mList
 * and starts the first load. loadDownloads queries on the database scheduler and refills mList on
 * the main scheduler, so the adapter must exist before a load's result arrives.
 */
package app.pin.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.AppUtils
import app.common.core.view.ItemOffsetDecoration
import app.download.list.ProgressAdapter
import app.download2.DownloadDao
import download.handler.DownloadHandler
import io.reactivex.Scheduler
import io.reactivex.internal.functions.Functions
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity
import video.downloader.fast.free.videodownloader.R

/**
 * Shows the downloads that are not finished yet (state 1), running or paused, with ProgressAdapter.
 */
class ProgressFragment : Fragment() {

    private lateinit var mAdapter: ProgressAdapter
    /**
     * The adapter is given this same list object, so each load changes it in place rather than
     * replacing it.
     */
    private val mList: MutableList<Any> = ArrayList()

    private lateinit var activity: ProgressActivity
    lateinit var downloadsRepository: DownloadDao
    lateinit var downloadHandler: DownloadHandler
    lateinit var databaseScheduler: Scheduler
    lateinit var mainScheduler: Scheduler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit repository, handler and schedulers; it runs before onCreateView,
        // which needs them.
        AppUtils.getAppFromSupportFragment(this).inject(this)
        // Throws if the fragment is hosted by any other activity.
        activity = getActivity()!! as ProgressActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_finished, container, false)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.addItemDecoration(ItemOffsetDecoration(activity, R.dimen.item_offset))

        mAdapter = ProgressAdapter(activity, mList, downloadHandler)
        recyclerView.setAdapter(mAdapter)
        loadDownloads()
        return rootView
    }

    /** Reads the stored entries again; ProgressActivity calls it on each reload broadcast. */
    fun loadDownloads() {
        downloadsRepository.getByState(1)
                .subscribeOn(databaseScheduler)
                .observeOn(mainScheduler)
                .subscribe({ entries ->
                    mList.clear()
                    // Clearing before adding keeps the list in step with the query, so entries
                    // that have left state 1 drop out.
                    mList.addAll(entries)
                    mAdapter.notifyDataSetChanged()
                }, Functions.ON_ERROR_MISSING)
    }
}
