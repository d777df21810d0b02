/*
 * Receives one stream playlist requested by MetadataCallback and passes its text to
 * VideoResolver.parseStreams together with the shared VideoInfo. An empty body, a parse error or a
 * transport failure are all reported through reportFailure with the playlist url.
 */
package app.download;

import java.io.IOException;

import app.download.model.VideoInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StreamCallback implements Callback {
	public final VideoInfo item;

	public final String url;

	public final VideoResolver resolver;

	public StreamCallback(VideoResolver resolver, String url, VideoInfo item) {
		this.resolver = resolver;
		this.url = url;
		this.item = item;
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			ResponseBody body = response.body();
			if (body != null) {
                VideoResolver.parseStreams(resolver, body.string(), item);
			} else {
				// A null body is raised as an exception so it ends in the catch below, like a
				// parse error.
				throw new NullPointerException();
			}
		} catch (Exception e) {
			// Exceptions thrown by parseStreams for missing attributes land here too.
			e.printStackTrace();
			e.getMessage();

			VideoResolver.reportFailure(resolver, url);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		e.printStackTrace();

		VideoResolver.reportFailure(resolver, url);
	}
}
