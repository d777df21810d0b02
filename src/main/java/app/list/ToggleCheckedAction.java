package app.list;

import app.download2.DownloadEntry;
import x.n.c.g;

/**
 * Stateless, so one shared instance serves every adapter.
 */
public final class ToggleCheckedAction extends x.n.c.h implements x.n.b.l<DownloadEntry, x.j> {

    public static final ToggleCheckedAction INSTANCE = new ToggleCheckedAction();

    @Override
    public x.j d(DownloadEntry entry) {
        if (entry == null) {
            g.e("dEntry");
            throw null;
        } else {
            // Flips finished: true becomes false and false becomes true.
            entry.finished ^= true;
        }
        return x.j.a;
    }

    public ToggleCheckedAction() {
        super(1);
    }
}
