package unnamed;

import x.j;
import x.n.b.a;

/**
 * The no button and the cancel of the clear-cookies dialog: both leave the cookies as they are.
 */
public final class ClearCookiesCallbacks implements a<j> {
    public static final ClearCookiesCallbacks ON_NO = new ClearCookiesCallbacks();
    public static final ClearCookiesCallbacks ON_CANCEL = new ClearCookiesCallbacks();

    @Override
    public final j a() {
        return j.a;
    }
}
