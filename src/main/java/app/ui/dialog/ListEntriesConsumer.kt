package app.ui.dialog

import io.reactivex.functions.Action

/**
 * Runs once the listed formats are synced with the stored downloads, and redraws the list so
 * that formats already downloaded show as such.
 */
class ListEntriesConsumer(private val fragment: VideoListFragment) : Action {
    override fun run() {
        fragment.adapter.notifyDataSetChanged()
    }
}
