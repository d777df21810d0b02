/*
 * Passes a tapped row's item to its adapter's onItemClick, read at click time so a callback set
 * after binding still runs; a null callback makes the tap do nothing.
 */
package app.list;

import android.view.View;

public final class GenericClickListener implements View.OnClickListener {
    public final GenericListAdapter adapter;
    public final Object item;

    @Override
    public final void onClick(View v) {
        kotlin.jvm.functions.Function1 callback = adapter.onItemClick;
        if (callback != null) {
            callback.invoke(item);
        }
    }

    public GenericClickListener(GenericListAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }
}
