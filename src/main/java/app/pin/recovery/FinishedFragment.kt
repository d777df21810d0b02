/*
 * Lists finished downloads in a RecyclerView and may place a native ad among them. In onCreate the
 * fragment injects its repository, handler and schedulers and takes its ProgressActivity host.
 * onCreateView then builds the list, binds one DownloadAdapter to mFinishedList, starts the
 * finished-state query and requests an ad. Query results and a loaded ad both end up in that one
 * shared list, so each change shows once the adapter is notified. The menu opens
 * PrivateVideosActivity and finishes the host when that activity returns RESULT_OK.
 */
package app.pin.recovery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.AppUtils
import app.download2.DownloadEntry
import app.download2.DownloadDao
import download.handler.DownloadHandler
import app.download.AdBanner
import app.download.list.DownloadAdapter
import app.common.core.view.ItemOffsetDecoration
import java.util.ArrayList
import mn.ikhgur.khotoch.khotoch.activity.PrivateVideosActivity
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import video.downloader.fast.free.videodownloader.R

class FinishedFragment : Fragment() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyView: View
    /**
     * Set in onCreateView; the ad listener calls notifyDataSetChanged on it, so it must exist
     * before an ad can arrive.
     */
    lateinit var mFinishedAdapter: DownloadAdapter
    /**
     * Holds DownloadEntry items and the ad object, hence Any. The adapter gets this same list, so later
     * additions show after notifyDataSetChanged.
     */
    @JvmField
    var mFinishedList: MutableList<Any> = ArrayList()

    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onCreateView uses it as
     * context for the layout manager, decoration and adapter.
     */
    private lateinit var activity: ProgressActivity
    /**
     * Filled by the inject call in onCreate, as are the handler and both schedulers below; reading
     * any of them before that throws.
     */
    lateinit var downloadsRepository: DownloadDao
    lateinit var downloadHandler: DownloadHandler
    lateinit var databaseScheduler: Scheduler
    lateinit var mainScheduler: Scheduler

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The query runs on databaseScheduler and its result is delivered on mainScheduler; errors go
     * to RxJava's missing-error-handler consumer, which passes them to RxJavaPlugins.onError.
     */
    fun loadFinishedDownloads() {
        // State 3: finished downloads
        downloadsRepository.getByState(3)
                .subscribeOn(databaseScheduler)
                .observeOn(mainScheduler)
                .subscribe(object : ListHolder(this) {
                    override fun accept(list: List<DownloadEntry>) {
                        // Inside the anonymous object, this is the ListHolder, not the fragment.
                        // Delivery is already on the main scheduler, so runOnUiThread runs the
                        // runnable at once when that is the UI thread.
                        activity.runOnUiThread(ReplaceListRunnable(this, list))
                    }
                }, Functions.ON_ERROR_MISSING)
    }

    private fun loadNativeAd() {
        // An ad already held in AdBanner.topAdContainer stops a second request.
        if (AdBanner.topAdContainer != null) return
        val listener = UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { ad ->
            AdBanner.topAdContainer = ad
            // The ad goes into the shared list first, then the whole adapter is refreshed.
            insertAd(this)
            mFinishedAdapter.notifyDataSetChanged()
        }
        val adLoader = AdLoader.Builder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").forUnifiedNativeAd(listener).build()
        adLoader.loadAd(AdBanner.buildAdRequest())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_finished_fragment, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_finished, container, false)

        mRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        mEmptyView = rootView.findViewById(R.id.empty_view)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        mRecyclerView.setHasFixedSize(false)

        mRecyclerView.addItemDecoration(ItemOffsetDecoration(activity, R.dimen.item_offset))

        mFinishedAdapter = DownloadAdapter(activity, mFinishedList, downloadHandler)
        mRecyclerView.setAdapter(mFinishedAdapter)
        loadFinishedDownloads()
        try {
            // A failure while building or sending the ad request is printed, so the view is still
            // returned.
            loadNativeAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_private_videos -> {
                val intent = Intent(activity, PrivateVideosActivity::class.java)
                // Request code 14 is matched in onActivityResult.
                startActivityForResult(intent, 14)
                return true
            }
            else -> return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK return closes the host; any other result leaves it open.
                activity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        AppUtils.getAppFromSupportFragment(this).inject(this)
        activity = getActivity()!! as ProgressActivity
    }

    /** The query's consumer: ReplaceListRunnable reaches the fragment through this$0. */
    abstract class ListHolder(@JvmField val `this$0`: FinishedFragment) : Consumer<List<DownloadEntry>>

    companion object {
        /** Shows the empty view while the list holds nothing. */
        @JvmStatic
        fun updateEmptyView(fragment: FinishedFragment) {
            fragment.mEmptyView.visibility = if (fragment.mFinishedList.isEmpty()) View.VISIBLE else View.GONE
        }

        /**
         * Places the cached ad third when more than three items are listed, else at the end. With
         * five entries it goes to index 2 and the entries from index 2 on shift down one place;
         * with three it lands at index 3. Nothing is added while no ad is cached, and the caller
         * must notify the adapter.
         */
        fun insertAd(fragment: FinishedFragment) {
            val ad = AdBanner.topAdContainer
            if (ad != null) {
                if (fragment.mFinishedList.size > 3) {

                    fragment.mFinishedList.add(2, ad)
                } else {
                    fragment.mFinishedList.add(ad)
                }
            }

        }
    }
}
