/*
 * Replaces the contents of the FinishedFragment list reached through holder.this$0 with the given
 * list, then refreshes the empty view and tells the adapter that all of its data changed.
 */
package app.pin.recovery;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ReplaceListRunnable implements Runnable {
    public final FinishedFragment.ListHolder holder;
    public final List list;

    public ReplaceListRunnable(FinishedFragment.ListHolder listHolder, List list) {
        this.holder = listHolder;
        this.list = list;
    }

    @Override
    public final void run() {
        holder.this$0.mFinishedList.clear();
        List finishedList = holder.this$0.mFinishedList;
        List list = this.list;
        finishedList.addAll(list);
        // Runs after the refill so that the empty view reflects the new size.
        FinishedFragment.updateEmptyView(holder.this$0);
        RecyclerView.Adapter adapter = holder.this$0.mFinishedAdapter;
        adapter.notifyDataSetChanged();
    }
}
