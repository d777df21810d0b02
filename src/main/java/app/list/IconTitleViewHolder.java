/*
 * Caches the icon and title views of one dialog list row when the holder is built; the layout must
 * hold an ImageView with id icon and a TextView with id title_text, or the casts fail.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import video.downloader.fast.free.videodownloader.R;
import x.n.c.g;

public final class IconTitleViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    public IconTitleViewHolder(View view) {
        super(view);
        View child = view.findViewById(R.id.icon);
        g.b(child, "view.findViewById(R.id.icon)");
        this.icon = (ImageView)child;
        child = view.findViewById(R.id.title_text);
        g.b(child, "view.findViewById(R.id.title_text)");
        this.title = (TextView)child;
    }
}
