package app.ui.dialog

import io.reactivex.functions.Action

/**
 * Runs once the sheet's entries are synced with the stored downloads, and redraws the list so
 * that entries already downloaded show as such.
 */
class SheetEntriesConsumer(private val sheet: DownloadSheetFragment) : Action {
    override fun run() {
        sheet.adapter.notifyDataSetChanged()
    }
}
