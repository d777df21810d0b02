// A small working replacement of androidx.core.content.ContextCompat for this project (not the
// library itself): the one helper the project calls, on the platform Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
