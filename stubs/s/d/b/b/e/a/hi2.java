// Plain stand-in for the internal creator of an ad-loader builder (s.d.b.b.e.a.hi2): b(context, false)
// gives the builder.
package s.d.b.b.e.a;

import android.content.Context;

public final class hi2 {
    public hi2(bi2 clientFactory, Context context, String adUnitId, pa adapterCreator) {
    }

    public xi2 b(Context context, boolean unused) {
        return new xi2();
    }
}
