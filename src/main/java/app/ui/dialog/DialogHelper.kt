/*
 * Builds and shows AlertDialogs for three cases: a list of action buttons, a single text input,
 * and a positive or negative choice. Each dialog is shown first and then passed to fitDialogWidth,
 * which sets the width of its window. From Java these functions are reached through the
 * DialogHelper class, and fitDialogWidth is exposed there as setupDialog.
 */
@file:JvmName("DialogHelper")

package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.GenericListAdapter
import video.downloader.fast.free.videodownloader.R

/**
 * Limits the dialog width to the maximum dialog size, or to the screen width minus padding on both sides.
 */
@JvmName("setupDialog")
fun fitDialogWidth(context: Context, dialog: Dialog) {
    val maxWidth = context.resources.getDimensionPixelSize(R.dimen.dialog_max_size)
    val padding = context.resources.getDimensionPixelSize(R.dimen.dialog_padding)

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)
    val screenWidth = size.x

    // For example, a 1080 px screen with 24 px padding leaves 1032 px, so a 600 px maximum wins.
    // On a 500 px screen, the 452 px usable width wins instead.
    val usableWidth = screenWidth - padding * 2

    // Height stays WRAP_CONTENT, and the call is skipped when the dialog has no window.
    dialog.window?.setLayout(if (maxWidth > usableWidth) usableWidth else maxWidth, WindowManager.LayoutParams.WRAP_CONTENT)
}

fun showListDialogRes(activity: Activity, titleRes: Int, vararg buttons: DialogButton) {
    val title = activity.getString(titleRes)
    showListDialog(activity, title, *buttons)
}

fun showListDialog(
    activity: Activity,
    title: String?,
    vararg buttons: DialogButton
) {
    val builder = AlertDialog.Builder(activity)
    val inflater = LayoutInflater.from(activity)
    val view = inflater.inflate(R.layout.list_dialog, null)
    val titleView = view.findViewById<TextView>(R.id.dialog_title)
    val listView = view.findViewById<RecyclerView>(R.id.dialog_list)
    // Disabled buttons are dropped before the adapter sees them, so they never appear as rows;
    // each row is labelled from its button's title resource.
    val enabledButtons = buttons.filter { it.enabled }
    val adapter = GenericListAdapter(enabledButtons) {
        activity.getString(it.title)
    }
    // A null or empty title leaves the layout's own title text in place.
    if (!title.isNullOrEmpty()) {
        titleView.text = title
    }
    listView.layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
    listView.adapter = adapter
    listView.setHasFixedSize(true)
    builder.setView(view)
    // show() creates the window that fitDialogWidth resizes, so it has to run before the resize.
    val dialog = builder.show()
    fitDialogWidth(activity, dialog)

    // A tapped row runs its button's action and then closes the dialog.
    adapter.onItemClick = {
        it.onClick()
        dialog.dismiss()
    }
}

fun showEditTextDialog(activity: Activity, titleRes: Int, hintRes: Int, initialValue: String?, onSaveRes: Int, onSave: (value: String) -> Unit) {
    val inflater = LayoutInflater.from(activity)
    val view = inflater.inflate(R.layout.dialog_edit_text, null)
    val editText = view.findViewById<EditText>(R.id.dialog_edit_text)

    editText.setHint(hintRes)
    initialValue?.let { editText.setText(it) }

    val builder = AlertDialog.Builder(activity)

    // Only a positive button is added, and onSave receives the current text, which may be empty.
    builder.setTitle(titleRes).setView(view).setPositiveButton(onSaveRes) { _, _ ->
        onSave(editText.text.toString())
    }

    val dialog = builder.show()
    fitDialogWidth(activity, dialog)
}

fun showPositiveNegativeDialog(activity: Activity, titleRes: Int, messageRes: Int, messageArgs: Array<Any>?, onDone: DialogButton, onCancel: DialogButton, onCancelDialog: () -> Unit) {
    // With arguments the message resource is treated as a format string, so a pattern with %1$s
    // takes the first element of messageArgs.
    val message = if (messageArgs != null) {
        activity.getString(messageRes, *messageArgs)
    } else {
        activity.getString(messageRes)
    }

    val builder = AlertDialog.Builder(activity)
    // onCancelDialog runs when the dialog is cancelled, such as by the back key, not when either
    // button is pressed.
    builder.setTitle(titleRes).setMessage(message).setOnCancelListener {
        onCancelDialog()
    }.setPositiveButton(onDone.title) { _, _ ->
        onDone.onClick()
    }.setNegativeButton(onCancel.title) { _, _ ->
        onCancel.onClick()
    }
    val dialog = builder.show()
    fitDialogWidth(activity, dialog)
}
