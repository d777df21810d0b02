/*
 * A shared, stateless one-argument function that flips the finished flag of the download entry it
 * is given, turning true into false and false into true; DownloadListAdapter starts with it as
 * onItemClick.
 */
package app.list;

import app.download2.DownloadEntry;
import x.n.c.g;

public final class ToggleCheckedAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<DownloadEntry, kotlin.Unit> {

    public static final ToggleCheckedAction INSTANCE = new ToggleCheckedAction();

    @Override
    public kotlin.Unit invoke(DownloadEntry entry) {
        if (entry == null) {
            g.e("dEntry");
            throw null;
        } else {
            entry.finished ^= true;
        }
        return kotlin.Unit.INSTANCE;
    }

    public ToggleCheckedAction() {
        super(1);
    }
}
