/*
 * Shows any list of items as one-line text rows, asking labelProvider for each row's text and
 * sending taps through GenericClickListener to onItemClick. Besides these three fields the adapter
 * keeps no state, so each row reflects the list as it is at bind time.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.downloader.fast.free.videodownloader.R;
import x.n.c.g;

public final class GenericListAdapter<T> extends RecyclerView.Adapter {
    public final List<T> items;
    /**
     * Called once per bind with the row's item; its result is the only text the row shows.
     */
    public final kotlin.jvm.functions.Function1<T, String> labelProvider;
    /**
     * Null until a caller assigns it, and taps are ignored while it is null.
     */
    public kotlin.jvm.functions.Function1<? super T, kotlin.Unit> onItemClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TitleViewHolder holder = (TitleViewHolder)viewHolder;

        if (holder == null) {
            g.e("holder");
            throw null;
        } else {
            T item = this.items.get(position);
            holder.title.setText(this.labelProvider.invoke(item));
            holder.itemView.setOnClickListener(new GenericClickListener(this, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(parent == null) {
            g.e("parent");
            throw null;
        }
        Context ctx = parent.getContext();
        g.b(ctx, "parent.context");
        LayoutInflater inflater = LayoutInflater.from(ctx);
        g.b(inflater, "LayoutInflater.from(this)");
        View layout = inflater.inflate(R.layout.simple_list_item, parent, false);
        g.b(layout, "parent.context.inflater.…list_item, parent, false)");
        TitleViewHolder holder = new TitleViewHolder(layout);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public GenericListAdapter(List<? extends T> items, kotlin.jvm.functions.Function1<? super T, String> labelProvider) {
        super();
        // The unchecked casts only narrow the wildcard types; the list and function are stored as
        // given, and items are only read as T.
        this.items = (List<T>) items;
        this.labelProvider = (kotlin.jvm.functions.Function1<T, String>) labelProvider;
    }
}
