/*
 * Completes the HEAD request that VideoListAdapter issues for an entry whose size is unknown. It
 * reads the content-length header, stores it in the entry's size and redraws the whole list on the
 * UI thread. The body is closed when present so the connection is released. When the header is
 * missing or the request fails, size stays unchanged and nothing is redrawn.
 */
package app.download.list;

import java.io.IOException;

import app.download2.DownloadEntry;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ContentLengthCallback implements Callback {
    public final VideoListAdapter adapter;
    public final DownloadEntry item;

    @Override
    public void onResponse(Call call, Response response) {
        String str = null;
        if (call == null) {
            x.n.c.g.e("call");
            throw null;
        } else if (response == null) {
            x.n.c.g.e("response");
            throw null;
        } else {
            String contentLength = response.header("content-length");
            if (contentLength != null) {
                str = contentLength;
            }
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
            if (str != null) {
                // A non-numeric header makes parseLong throw a NumberFormatException here.
                this.item.size = Long.parseLong(str);
                // OkHttp calls back on a worker thread, so the adapter refresh is posted to the
                // activity's UI thread.
                this.adapter.activity.getActivityOrThrow().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ContentLengthCallback.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException exc) {
        if (call == null) {
            x.n.c.g.e("call");
            throw null;
        } else if (exc != null) {
            exc.getMessage();
        } else {
            x.n.c.g.e("e");
            throw null;
        }
    }

    public ContentLengthCallback(VideoListAdapter videoListAdapter, DownloadEntry downloadEntry) {
        this.adapter = videoListAdapter;
        this.item = downloadEntry;
    }
}
