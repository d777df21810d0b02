package unnamed;

import x.j;
import x.n.b.a;

/**
 * The no button and the cancel of the clear-history dialog: both leave the history as it is.
 */
public final class ClearHistoryCallbacks implements a<j> {
    public static final ClearHistoryCallbacks ON_NO = new ClearHistoryCallbacks();
    public static final ClearHistoryCallbacks ON_CANCEL = new ClearHistoryCallbacks();

    @Override
    public final j a() {
        return j.a;
    }
}
