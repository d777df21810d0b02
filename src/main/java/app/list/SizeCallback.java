package app.list;

import java.io.IOException;

import app.download2.DownloadEntry;
import x.n.c.g;
import y.d0;
import y.f0;

/**
 * Fills in an entry's size from a HEAD response and then refreshes the list on the UI thread.
 */
public final class SizeCallback implements y.f {
    public final DownloadListAdapter adapter;
    public final DownloadEntry entry;

    @Override
    public void d(y.e call, IOException e) {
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
    public void c(y.e call, d0 response) {
        if (call == null) {
            g.e("call");
            throw null;
        }

        if (response == null) {
            g.e("response");
            throw null;
        }

        // The entry keeps its negative size, and so its "Loading" label, when the response has no
        // content-length header.
        String contentLength = response.g.c("content-length");
        if(contentLength == null)
            contentLength = null;

        if (contentLength != null) {
            // A non-numeric header value makes parseLong throw here.
            entry.size = Long.parseLong(contentLength);
            f0 body = response.h;
            if (body != null)
                body.close();

            // The callback runs off the main thread, and views may only be refreshed on the UI
            // thread.
            adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    adapter.mObservable.notifyChanged();
                }
            });
        }
    }

    public SizeCallback(DownloadListAdapter adapter, DownloadEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
}
