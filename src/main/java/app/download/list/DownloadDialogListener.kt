/*
 * Runs the confirmed choice from dialogs built by DownloadMenuListener, taking the entry and
 * activity from that listener. Action 0 moves the file into the app's internal "Downloader"
 * folder, action 1 copies its full path to the clipboard, and action 2 deletes it. Any other
 * action does nothing. Actions 0 and 2 record the change through the adapter's handler, broadcast
 * a media scan and reload the activity's fragments.
 */
package app.download.list

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.async.AppUtils
import app.download.FileUtils
import video.downloader.fast.free.videodownloader.R
import java.io.File

class DownloadDialogListener(private val action: Int, private val menuListener: DownloadMenuListener) :
    DialogInterface.OnClickListener {
    /**
     * The dialog and button index are unused; the behavior is fixed by action at construction.
     */
    override fun onClick(di: DialogInterface, i: Int) {

        val entry = menuListener.entry
        val activity = menuListener.adapter.activity

        when (action) {
            0-> {
                val context = activity
                // filesDir is the app's private storage; the folder is created on first use.
                val internalDir = File(context.filesDir, "Downloader")
                if (!internalDir.exists()) {
                    internalDir.mkdirs()
                }
                // Paths here are joined by plain string concatenation, so the folder path must end
                // with a separator. The same holds for entry.parentUrl when it is joined with the
                // name.
                val internalPath = FileUtils.addNecessarySlashes(internalDir.absolutePath)
                val internalFile = File("$internalPath${entry.name}")
                val oldFile = File("${entry.parentUrl}${entry.name}")
                // Kotlin's copyTo throws when the target already exists or the source is missing.
                // That gives null and the failure snackbar, and the original file stays in place.
                val files = try {
                    oldFile.copyTo(internalFile)
                } catch (ex: Exception) {
                    null
                }


                if (files != null && files.canRead()) {
                    // The original is deleted only once a readable copy exists, so a failed copy
                    // never loses the file.
                    oldFile.delete()
                    // state of an entry moved to private storage
                    entry.state = 6
                    // Later paths built from parentUrl and name now point to the private copy.
                    entry.parentUrl = internalPath
                    menuListener.adapter.handler.updateEntry(entry)
                    val contentUri = FileUtils.getFileUri(context, internalFile)
                    val intent =
                        Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri)
                    context.sendBroadcast(intent)
                    activity.reloadFragments()

                    AppUtils.showSnackbar(context,
                        context.resources.getString(R.string.lock_video_success, 1) + "\n"
                                + context.resources.getString(
                            R.string.lock_video_success_desc) )
                } else {
                    AppUtils.showSnackbarResId(context, R.string.lock_failed)
                }
            }

            2 -> {
                // The entry is updated through the handler first, and then its file is removed.
                menuListener.adapter.handler.updateEntryState(entry)
                File(entry.parentUrl + entry.name).delete()

                // The scan names the deleted path.
                val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(entry.parentUrl + entry.name)))
                activity.sendBroadcast(intent)
                activity.reloadFragments()
           }

            1 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip's label comes from a string resource; its text is the file's full path.
                val clip = ClipData.newPlainText(activity.getString(R.string.title_download_location), entry.parentUrl + entry.name)
                clipboard.setPrimaryClip(clip)
            }
        }
    }
}
