/*
 * Lists DialogButton entries as rows with a tinted icon and a title, binding each row from the
 * button at its position and routing taps to onItemClick through IconItemClickListener. The list
 * is stored as given, so the caller's later edits appear once it calls a notify method.
 */
package app.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.dialog.DialogButton;
import video.downloader.fast.free.videodownloader.R;
import x.n.c.g;

public final class IconListAdapter extends RecyclerView.Adapter {
    /**
     * Null until assigned; rows bound before it is set still use it, because the listener reads it
     * on each tap.
     */
    public kotlin.jvm.functions.Function1<? super DialogButton, kotlin.Unit> onItemClick;
    public final List<DialogButton> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        IconTitleViewHolder holder = (IconTitleViewHolder)viewHolder;
        if (holder == null) {
            g.e("holder");
            throw null;
        } else {
            DialogButton item = this.items.get(index);
            holder.icon.setImageDrawable(item.icon);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colours with the tint,
            // so one monochrome icon can take any button colour.
            holder.icon.setColorFilter(item.tint, PorterDuff.Mode.SRC_IN);
            holder.title.setText(item.title);
            holder.itemView.setOnClickListener(new IconItemClickListener(this, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            g.e("parent");
            throw null;
        } else {
            Context context = parent.getContext();
            g.b(context, "parent.context");
            LayoutInflater inflater = LayoutInflater.from(context);
            g.b(inflater, "LayoutInflater.from(this)");
            View itemView = inflater.inflate(R.layout.dialog_list_item, parent, false);
            g.b(itemView, "parent.context.inflater.…list_item, parent, false)");
            IconTitleViewHolder holder = new IconTitleViewHolder(itemView);
            return holder;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public IconListAdapter(List<DialogButton> items) {
        super();
        this.items = items;
    }
}
