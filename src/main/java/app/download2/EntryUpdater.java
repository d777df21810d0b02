/*
 * Copies parentUrl, name and state from a looked-up entry onto the entry it wraps, and resets
 * parentUrl to an empty string when handed null instead.
 */
package app.download2;

import io.reactivex.functions.Consumer;

public final class EntryUpdater<T> implements Consumer {
    public final DownloadEntry entry;

    @Override
    public void accept(Object downloadEntry) {
        DownloadEntry updateEntry = (DownloadEntry) downloadEntry;
        if (updateEntry == null) {
            entry.parentUrl = "";
        } else {
            entry.setParentUrl(updateEntry.parentUrl);
            entry.setName(updateEntry.name);
            entry.state = updateEntry.state;
        }
    }

    public EntryUpdater(DownloadEntry entry) {
        this.entry = entry;
    }
}
