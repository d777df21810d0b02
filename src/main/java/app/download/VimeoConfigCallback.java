/*
 * Handles the page response of the first Vimeo request. It cuts the config_url value out of the
 * raw page text, unescapes its slashes, and enqueues a second request on the same VimeoClient's
 * OkHttpClient with a VideoInfoCallback for the same videoId. An exception while reading or
 * parsing, and a transport failure in onFailure, both end the chain through
 * VimeoClient.finishWithError.
 */
package app.download;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VimeoConfigCallback implements Callback {
    public final VimeoClient client;
    public final String videoId;

    @Override
    public void onResponse(Call call, Response response) {
        if (call == null) {
            x.n.c.g.e("call");
            throw null;
        }
        if (response == null) {
            x.n.c.g.e("response");
            throw null;
        }
        try {
            ResponseBody body = response.body();
            if (body == null) {
                x.n.c.g.d();
                throw null;
            }
            // string() reads the whole body into memory at once.
            String resStr = body.string();
            x.n.c.g.b(resStr, "resStr");
            // skip the key and the following `":"` to reach the start of the URL value
            int startIndex = kotlin.text.StringsKt.indexOf(resStr, "config_url", 0, false) + 13;
            // Example: in "config_url":"https:\/\/host\/x", indexOf gives the offset of the c, and
            // 10 key characters plus 3 for the quote, colon and quote land on the h; the value
            // ends at the next double quote. If the key is absent, startIndex is -1 + 13 = 12, and
            // if no quote follows, the end is -1 and subSequence throws into the catch below.
            String configUrl = resStr.subSequence(startIndex, kotlin.text.StringsKt.indexOf(resStr, "\"", startIndex, false)).toString();
            StringBuilder sb = new StringBuilder();
            sb.append("configUrl: ");
            sb.append(configUrl);
            sb.toString();
            VimeoClient vimeoClient = this.client;
            // unescape the JSON-escaped slashes
            String unescapedUrl = kotlin.text.StringsKt.replace(configUrl, "\\/", "/", false);
            Objects.requireNonNull(vimeoClient);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(unescapedUrl);
            requestBuilder.get();
            Request request = requestBuilder.build();
            Call configCall = vimeoClient.client.newCall(request);
            VideoInfoCallback callback = new VideoInfoCallback(vimeoClient, this.videoId);
            // The video id travels on to VideoInfoCallback so the final result can be tied to the
            // same id.
            configCall.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            // Any exception inside the try, including a failed URL parse in Request.Builder.url,
            // lands here and clears loading.
            VimeoClient.finishWithError(this.client, this.videoId);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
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

    public VimeoConfigCallback(VimeoClient vimeoClient, String videoId) {
        this.client = vimeoClient;
        this.videoId = videoId;
    }
}
