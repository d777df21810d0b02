/*
 * Completes the HEAD request the download adapter sends for an entry of unknown size. On a
 * response with a content-length header it stores the length in the entry and refreshes the list
 * on the UI thread.
 */
package app.list;

import java.io.IOException;

import app.download2.DownloadEntry;
import x.n.c.g;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SizeCallback implements Callback {
    public final DownloadListAdapter adapter;
    public final DownloadEntry entry;

    @Override
    public void onFailure(Call call, IOException e) {
        if (call == null) {
            g.e("call");
            throw null;
        } else if (e == null) {
            g.e("e");
            throw null;
        } else {
            e.getMessage();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (call == null) {
            g.e("call");
            throw null;
        }

        if (response == null) {
            g.e("response");
            throw null;
        }

        String contentLength = response.header("content-length");
        if(contentLength == null)
            contentLength = null;
        // The body is closed right away because only the header is needed, and closing it frees
        // the connection.
        ResponseBody body = response.body();
        if (body != null)
            body.close();

        if (contentLength != null) {
            entry.size = Long.parseLong(contentLength);

            adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public SizeCallback(DownloadListAdapter adapter, DownloadEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
