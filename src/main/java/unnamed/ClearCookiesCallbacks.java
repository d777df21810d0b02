package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The no button and the cancel of the clear-cookies dialog: both leave the cookies as they are.
 */
public final class ClearCookiesCallbacks implements Function0<Unit> {
    public static final ClearCookiesCallbacks ON_NO = new ClearCookiesCallbacks();
    public static final ClearCookiesCallbacks ON_CANCEL = new ClearCookiesCallbacks();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
