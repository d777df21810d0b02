package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The no button and the cancel of the clear-history dialog: both leave the history as it is.
 */
public final class ClearHistoryCallbacks implements Function0<Unit> {
    public static final ClearHistoryCallbacks ON_NO = new ClearHistoryCallbacks();
    public static final ClearHistoryCallbacks ON_CANCEL = new ClearHistoryCallbacks();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
