/*
 * Opens a rename dialog for one download row, prefilled with the entry's name minus its last
 * suffix; confirming hands the edited text, the kept suffix, the entry and its bind-time position
 * to RenameConfirmListener.
 */
package app.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.download2.DownloadEntry;
import video.downloader.fast.free.videodownloader.R;

public final class RenameClickListener implements View.OnClickListener {

    public final DownloadListAdapter adapter;
    public final int index;
    public final DownloadEntry entry;

    @Override
    public final void onClick(View view) {
        DownloadListAdapter owner = adapter;
        int position = index;
        DownloadEntry item = entry;
        // Both splits use the last dot: "clip.part.mp4" gives "clip.part" and "mp4", while a name
        // with no dot gives the whole name and an empty suffix.
        String baseName = kotlin.text.StringsKt.substringBeforeLast(item.name, ".", item.name);
        String extension = kotlin.text.StringsKt.substringAfterLast(item.name, ".", "");
        View dialogView = LayoutInflater.from(owner.activity).inflate(R.layout.dialog_rename, null);
        EditText editText = (EditText)dialogView.findViewById(R.id.et_rename);
        // The field is prefilled with the name before its last dot, so the user cannot change the
        // suffix.
        editText.setText(baseName);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.action_rename);
        builder.setView(dialogView);
        DialogInterface.OnClickListener confirmListener = new RenameConfirmListener(owner, editText, extension, item, position);
        builder.setPositiveButton(R.string.action_rename, confirmListener);
        // A null listener just closes the dialog and leaves the name unchanged.
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
        // Focus is requested after show so the field is ready for typing.
        editText.requestFocus();
    }

    public RenameClickListener(DownloadListAdapter adapter, int index, DownloadEntry entry) {
        this.adapter = adapter;
        this.index = index;
        this.entry = entry;
    }
}
