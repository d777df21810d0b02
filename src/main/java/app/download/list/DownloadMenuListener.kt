/*
 * Handles the popup menu for one finished download. Delete, location and move-to-private build an
 * AlertDialog that is shown at the end. Their confirming buttons go to DownloadDialogListener with
 * action 2, 1 or 0, which reads entry and adapter back from this listener. Rename, share and
 * go-to-website act here and return early. Every branch returns true, marking the click handled.
 */
package app.download.list

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.PopupMenu
import app.async.util.PathUtils
import app.download.FileUtils
import app.download2.DownloadEntry
import video.downloader.fast.free.videodownloader.R
import java.io.File

class DownloadMenuListener(val adapter: DownloadAdapter, val entry: DownloadEntry) :
    PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Each branch that reaches the shared show() assigns builder; the branches that leave it
        // unset return first.
        var builder: AlertDialog.Builder
        when (item.itemId) {
            R.id.action_delete -> {
                builder = AlertDialog.Builder(adapter.activity)
                builder.setMessage(R.string.delete_tip)
                // Action 2 deletes the file once the user confirms.
                builder.setPositiveButton(R.string.action_delete, DownloadDialogListener(2, this))
                builder.setNegativeButton(R.string.action_cancel, null)
            }
            R.id.action_download_location -> {
                builder = AlertDialog.Builder(adapter.activity)
                builder.setTitle(R.string.title_download_location)
                // The dialog shows fullPath, and its copy button, placed in the negative slot,
                // passes action 1 to copy the path.
                builder.setMessage(entry.fullPath)
                builder.setPositiveButton(R.string.action_ok, null)
                builder.setNegativeButton(R.string.action_copy, DownloadDialogListener(1, this))
            }
            R.id.action_rename -> {
                // The name is cut at the last dot, where the type begins. So "a.b.mp4" offers
                // "a.b" and becomes "<new>.mp4", and "clip", with no type, becomes "<new>".
                val namesWithoutType = entry.name.substringBeforeLast(".")
                val type = entry.name.substringAfterLast(".", "")
                val renameView = LayoutInflater.from(adapter.activity)
                    .inflate(R.layout.dialog_rename, null)
                val etRename = renameView.findViewById<EditText>(R.id.et_rename)
                etRename.setText(namesWithoutType)
                builder = AlertDialog.Builder(adapter.activity)
                builder.setTitle(R.string.action_rename)
                builder.setView(renameView)

                builder.setPositiveButton(R.string.action_rename) { _, _ ->
                    val newName = if (type.isEmpty()) "${etRename.text}" else "${etRename.text}.$type"
                    val oldFile = File("${entry.parentUrl}${entry.name}")
                    // The new file stays in the same folder; only the name changes.
                    val newFile = File("${entry.parentUrl}$newName")
                    // The entry, the stored record and the media scan change only when the old
                    // file is moved to a name that no other file holds.
                    if (oldFile.exists() && !newFile.exists() && oldFile.renameTo(newFile)) {
                        entry.name = newName
                        adapter.handler.updateEntry(entry)
                        val newUri = FileUtils.getFileUri(adapter.activity, newFile)
                        val intent =
                            Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newUri)
                        adapter.activity.sendBroadcast(intent)
                        adapter.activity.reloadFragments()
                    }
                }



                builder.setNegativeButton(R.string.action_cancel, null)
                builder.show()
                // The focus request comes after show(), once the dialog's view is attached.
                etRename.requestFocus()
                return true
            }
            R.id.action_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                val file = File(entry.fullPath)
                if (file.exists()) {
                    val url = PathUtils.normalizePath(entry.name)

                    // The MIME type is looked up from the normalized file name; a null lookup
                    // leaves the intent's type null.
                    shareIntent.type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(url)
                    shareIntent.type
                    // The file goes out as a stream URI built by FileUtils.getFileUri.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(adapter.activity, file))
                    adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share"))
                }
                // When the file is missing, nothing is shared, but the click still counts as
                // handled.
                return true
            }
            R.id.go_to_website -> {
                // The site is opened from the entry's stored webUrl.
                FileUtils.closeAndOpenSite(adapter.activity, entry.webUrl)
                return true
            }

            R.id.move_to_private -> {
                builder = AlertDialog.Builder(adapter.activity)
                // The title is formatted with a count of 1, the same count used in the success
                // message after the move.
                builder.setTitle(adapter.activity.getString(R.string.lock_video_title, 1))
                builder.setMessage(R.string.unlock_video_desc)
                builder.setNegativeButton(R.string.action_cancel, null)
                // Action 0 moves the file to private storage once the user confirms.
                builder.setPositiveButton(R.string.action_lock, DownloadDialogListener(0, this))
            }
            else -> return true
        }

        builder.show()
        return true
    }
}
