/*
 * Holds the single title TextView of a simple text row, found once by id title_text so each bind
 * only sets its text.
 */
package app.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import video.downloader.fast.free.videodownloader.R;
import x.n.c.g;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public TitleViewHolder(View view) {
        super(view);
        View child = view.findViewById(R.id.title_text);
        g.b(child, "view.findViewById(R.id.title_text)");
        this.title = (TextView)child;
    }
}
