/*
 * Turns a Dailymotion page url into a list of downloadable formats. resolve extracts the video id,
 * answers from the cache or asks for the metadata; MetadataCallback then requests each HLS
 * playlist, and StreamCallback hands the playlist to parseStreams, which fills the item's formats
 * and reports onResolved or onError. The loading flag is set by resolve and cleared on success or
 * error. The network answers come back on OkHttp's callback threads, so the listener is called
 * from those threads too.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.model.FormatEntry;
import app.download.model.VideoInfo;
import app.async.util.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Resolves the stream formats of a video and reports the result to the listener.
 */
public final class VideoResolver {
	public final ResolveListener listener;

	public final Context context;

	/**
	 * Despite its name, only items whose formats were found are put here, so it works as a cache
	 * of finished results by video id.
	 */
	@NonNull
	public final HashMap<String, VideoInfo> pendingItems;

	public boolean loading;

	/**
	 * HTTP client instance
	 */
	@NonNull
	public final OkHttpClient client;

	public VideoResolver(@NonNull final Context context, @NonNull final ResolveListener listener) {
		this.context = context;
		this.listener = listener;

		this.pendingItems = new HashMap<>();

		// One client for all requests, with 60 second connect, read and write timeouts.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		TimeUnit unit = TimeUnit.SECONDS;
		builder.connectTimeout(60L, unit);
		builder.readTimeout(60L, unit);
		builder.writeTimeout(60L, unit);
		client = builder.build();

		new Handler(Looper.getMainLooper());
	}

	/**
	 * Resolves the Dailymotion video of the page at url. A video resolved before is reported from
	 * pendingItems at once; otherwise its metadata is requested and MetadataCallback goes on from
	 * there. A page without a Dailymotion video is left alone.
	 */
	public final void resolve(@NonNull String url) {
		String id = extractId(url);
		if (id == null) {
			return;
		}
		// A cached item is reported at once with no request and without setting the loading flag.
		VideoInfo cached = pendingItems.get(id);
		if (cached != null) {
			listener.onResolved(cached, id);
			return;
		}
		loading = true;
		VideoInfo item = new VideoInfo(url);
		item.id = id;
		// The metadata is asked for with the page's own scheme, which is https on the site itself.
		Request.Builder builder = new Request.Builder();
		builder.url(Uri.parse(url).getScheme() + "://www.dailymotion.com/player/metadata/video/" + id);
		builder.get();
		client.newCall(builder.build()).enqueue(new MetadataCallback(this, item));
	}

	public static final void parseStreams(VideoResolver resolver, String resStr, VideoInfo item) {
		// Split the playlist into lines
		String delimiter = "\n";
		// Splits on "\n" only; the last piece after the final newline is kept even when it is
		// empty.
		List<String> lines = new ArrayList<>();
		int start = 0;
		int index = resStr.indexOf(delimiter, start);
		while (index != -1) {
			lines.add(resStr.substring(start, index));
			start = index + delimiter.length();
			index = resStr.indexOf(delimiter, start);
		}
		lines.add(resStr.substring(start));

		for (String line : lines) {
			// Only stream info lines carry the attributes read below; all other playlist lines are
			// skipped.
			if (line.startsWith("#EXT-X-STREAM-INF:")) {

				final Map<String, String> attrs = new LinkedHashMap<>();

				// Attributes are KEY=VALUE pairs, values may be quoted
				Pattern rgex = Pattern.compile("(?<key>[A-Z0-9-]+)=(?<val>\"[^\"]+\"|[^\",]+)(?:,|$)");
				Matcher m = rgex.matcher(line);
				while (m.find()) {
					// Group 1 is the key and group 2 the value, the two named groups in that
					// order.
					String attr = m.group(1);
					String value = m.group(2);
					if (value.length() > 0 && value.charAt(0) == '"') {
						// Removes the first and last characters, the surrounding quotes.
						value = value.substring(1, value.length() - 1);
					}
					attrs.put(attr, value);
				}

				String resolution = attrs.get("RESOLUTION");
				String uri = attrs.get("PROGRESSIVE-URI");
				String progressiveUri = uri;
				String name = attrs.get("NAME");
				// The format is the extension of the file name guessed from the progressive uri,
				// for example "mp4" for ".../v.mp4".
				String format = PathUtils.getFileExtension(PathUtils.guessFileName(uri, null, null));
				// A stream line lacking the uri, name or a format throws, which StreamCallback
				// turns into reportFailure with the playlist url.
				if (uri == null) {
					throw new NullPointerException();
				}
				if (name == null) {
					throw new NullPointerException();
				}
				if (format != null) {
					FormatEntry entry = new FormatEntry(progressiveUri, name, format, 0L);
					item.formats.add(entry);
				} else {
					throw new NullPointerException();
				}
			}
		}

		// A playlist with no stream lines reports an error for the video id rather than an empty
		// success.
		if (item.formats.size() == 0) {
			resolver.reportError(item.id);
		} else {
			resolver.loading = false;
			// Cached before the listener is called, so a later resolve of the same id is answered
			// from the cache.
			resolver.pendingItems.put(item.id, item);
			resolver.listener.onResolved(item, item.id);
		}
	}

	/**
	 * Does the same as reportError, but can be called with the resolver passed in from the
	 * callbacks.
	 */
	public static final void reportFailure(VideoResolver resolver, String id) {
		resolver.loading = false;
		resolver.listener.onError(id);
	}

	@Nullable
	public final String extractId(@NonNull String input) {
		Pattern nativePattern = Pattern.compile("(?ix)https?://(?:(?:(?:www|touch)\\.)?dailymotion\\.[a-z]{2,3}/(?:(?:(?:embed|swf|\\#)/)?video|swf)|(?:www\\.)?lequipe\\.fr/video)/(?<id>[^/?_]+)?");
		Matcher matcher = nativePattern.matcher(input);

		if (matcher.find(0)) {
			String id = matcher.group(1);
			// A matching page url without an id gives "", not null, so resolve still goes on with
			// an empty id.
			return id != null ? id : "";
		} else {
			return null;
		}
	}

	public final void reportError(String id) {
		loading = false;
		listener.onError(id);
	}
}
