/*
 * Hands the DialogButton bound to a tapped IconListAdapter row to the adapter's onItemClick,
 * looked up when the tap happens; while no callback is set, taps do nothing.
 */
package app.list;

import android.view.View;

import app.ui.dialog.DialogButton;

public final class IconItemClickListener implements View.OnClickListener {
    public final IconListAdapter owner;
    public final DialogButton item;

    @Override
    public final void onClick(View v) {
        kotlin.jvm.functions.Function1<? super DialogButton, kotlin.Unit> callback = owner.onItemClick;
        if (callback != null) {
            callback.invoke(item);
        }
    }

    public IconItemClickListener(IconListAdapter owner, DialogButton item) {
        this.owner = owner;
        this.item = item;
    }
}
