/*
 * Turns a Vimeo page URL into a VideoInfo using two chained asynchronous HTTP requests. resolve
 * takes the numeric id from extractVideoId and answers from the in-memory cache when it can.
 * Otherwise it fetches the page with the shared OkHttpClient and hands the response to
 * VimeoConfigCallback, which makes the config request. loading is set when a request starts and
 * cleared by finishWithError, which reports failures to the listener.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.download.model.VideoInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class VimeoClient {
    public final HashMap<String, VideoInfo> cache;
    public final OkHttpClient client;
    public final Context context;
    public boolean loading;
    public final ResolveListener listener;

    /**
     * Clears loading before calling onError, so the listener already sees loading as false when it
     * handles the error.
     */
    public static final void finishWithError(VimeoClient vimeoClient, String message) {
        vimeoClient.loading = false;
        vimeoClient.listener.onError(message);
    }

    public final String extractVideoId(String url) {
        Pattern compile = Pattern.compile("(?x)https?://(?:(?:www|player)\\.)?vimeo(?:pro)?\\.com/(?:.*?/)?(?:(?:play_redirect_hls|moogaloop\\.swf)\\?clip_id=)?(?:videos?/)?(?<id>[0-9]+)");
        x.n.c.g.b(compile, "Pattern.compile(pattern)");
        if (url != null) {
            Matcher matcher = compile.matcher(url);
            x.n.c.g.b(matcher, "nativePattern.matcher(input)");
            if (matcher.find(0)) {
                // The named group id is the pattern's only capturing group, so group 1 is the id;
                // a URL without a match yields null, and a null url ends in an exception instead
                // of returning.
                return matcher.group(1);
            }
            return null;
        }
        x.n.c.g.e("input");
        throw null;
    }

    /**
     * Resolves the Vimeo video of the page at pageUrl. A video resolved before is reported from the
     * cache at once; otherwise the page is requested and VimeoConfigCallback goes on from its
     * config_url. A page without a Vimeo video id is left alone.
     */
    public final void resolve(String pageUrl) {
        String videoId = extractVideoId(pageUrl);
        if (videoId == null) {
            return;
        }
        VideoInfo cached = this.cache.get(videoId);
        if (cached != null) {
            this.listener.onResolved(cached, videoId);
            return;
        }
        // loading is set only when a network request really starts; a cache hit leaves it
        // untouched.
        this.loading = true;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(pageUrl);
        requestBuilder.get();
        this.client.newCall(requestBuilder.build()).enqueue(new VimeoConfigCallback(this, videoId));
    }

    public VimeoClient(Context context, ResolveListener resolveListener) {
        this.context = context;
        this.listener = resolveListener;
        this.cache = new HashMap<>();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connect, read and write limits are each 60 seconds.
        builder.connectTimeout(60, timeUnit);
        builder.readTimeout(60, timeUnit);
        builder.writeTimeout(60, timeUnit);
        OkHttpClient build = builder.build();
        x.n.c.g.b(build, "builder.build()");
        this.client = build;
        new Handler(Looper.getMainLooper());
    }
}
