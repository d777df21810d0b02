/*
 * Replaces the PrivateVideosFragment list reached through holder.this$0 with the given list,
 * notifies its adapter and shows emptyLayout only when the list ends up empty.
 */
package app.pin.recovery;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class UpdateListRunnable implements Runnable {
    public final PrivateVideosFragment.ListPageHolder holder;
    public final List list;

    public UpdateListRunnable(PrivateVideosFragment.ListPageHolder listPageHolder, List list) {
        this.holder = listPageHolder;
        this.list = list;
    }

    @Override
    public final void run() {
        holder.this$0.mList.clear();
        List currentList = holder.this$0.mList;
        List list = this.list;
        currentList.addAll(list);
        RecyclerView.Adapter adapter = holder.this$0.mAdapter;
        adapter.notifyDataSetChanged();
        // The size is checked after the refill, so an empty new list shows the empty layout and
        // any item hides it.
        if (holder.this$0.mList.size() > 0) {
            LinearLayout emptyLayout = holder.this$0.emptyLayout;
            emptyLayout.setVisibility(View.GONE);
        } else {
            holder.this$0.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
