package app.download;

import java.io.IOException;
import java.util.Objects;

import y.d0;
import y.f0;
import y.y_2;
import y.z_2;

/**
 * Handles the response to the page request. It pulls the config_url value out of the raw body and
 * sends a second request to that URL. Any failure on this path ends the resolve through
 * finishWithError.
 */
public final class VimeoConfigCallback implements y.f {
    public final VimeoClient client;
    public final String videoId;

    @Override
    public void c(y.e call, d0 response) {
        if (call == null) {
            x.n.c.g.e("call");
            throw null;
        }
        if (response == null) {
            x.n.c.g.e("response");
            throw null;
        }
        // Parsing and building the second request share one try block, so a malformed body takes
        // the same error path as a network failure.
        try {
            f0 body = response.h;
            if (body == null) {
                x.n.c.g.d();
                throw null;
            }
            String resStr = body.r();
            x.n.c.g.b(resStr, "resStr");
            // skip the key and the following `":"` to reach the start of the URL value
            int startIndex = x.s.k.d(resStr, "config_url", 0, false) + 13;
            String configUrl = resStr.subSequence(startIndex, x.s.k.d(resStr, "\"", startIndex, false)).toString();
            StringBuilder sb = new StringBuilder();
            sb.append("configUrl: ");
            sb.append(configUrl);
            sb.toString();
            VimeoClient vimeoClient = this.client;
            String str = this.videoId;
            // unescape the JSON-escaped slashes
            String unescapedUrl = x.s.k.n(configUrl, "\\/", "/", false, 4);
            Objects.requireNonNull(vimeoClient);
            z_2.a requestBuilder = new z_2.a();
            requestBuilder.f(unescapedUrl);
            requestBuilder.c();
            z_2 request = requestBuilder.a();
            // The second request uses the client's shared HTTP client and passes the same video id
            // on to VideoInfoCallback.
            y.e configCall = vimeoClient.client.b(request);
            VideoInfoCallback callback = new VideoInfoCallback(vimeoClient, str);
            ((y_2) configCall).c(callback);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            // finishWithError clears loading before notifying, so the client is idle again when
            // the listener hears of the failure.
            VimeoClient.finishWithError(this.client, this.videoId);
        }
    }

    @Override
    public void d(y.e call, IOException e) {
        if (call == null) {
            x.n.c.g.e("call");
            throw null;
        }
        if (e == null) {
            x.n.c.g.e("e");
            throw null;
        }
        e.printStackTrace();
        VimeoClient.finishWithError(this.client, this.videoId);
    }

    public VimeoConfigCallback(VimeoClient vimeoClient, String str) {
        this.client = vimeoClient;
        this.videoId = str;
    }
}
