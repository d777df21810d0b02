package app.list;

import android.content.DialogInterface;
import android.widget.EditText;

import app.download2.DownloadEntry;
import x.n.c.g;

/**
 * Applies a confirmed rename and redraws only the affected row.
 */
public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final String extension;
    public final int index;
    public final DownloadListAdapter adapter;
    public final DownloadEntry entry;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText edittext = this.editText;
        g.b(edittext, "edittext");
        // The edited text is joined to the kept suffix. "clip" and "mp4" give "clip.mp4", empty
        // text gives ".mp4", and a name with no suffix keeps none.
        String newName = edittext.getText().toString() + (this.extension.isEmpty() ? "" : "." + this.extension);
        this.entry.setName(newName);
        DownloadListAdapter owner = this.adapter;
        int position = this.index;
        // Uses the position captured when the dialog opened, so it refreshes one row rather than
        // the whole list.
        owner.notifyItemChanged(position);
    }

    public RenameConfirmListener(DownloadListAdapter adapter, EditText editText, String extension, DownloadEntry entry, int index) {
        this.adapter = adapter;
        this.editText = editText;
        this.extension = extension;
        this.entry = entry;
        this.index = index;
    }
}
