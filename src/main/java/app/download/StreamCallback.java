package app.download;

import java.io.IOException;

import app.async.download.model.VideoInfo;
import y.d0;
import y.f0;

/**
 * Receives the HLS master playlist for one item and passes its text to VideoResolver.parseStreams.
 */
public final class StreamCallback implements y.f {
	public final VideoInfo item;

	public final String url;

	public final VideoResolver resolver;

	public StreamCallback(VideoResolver resolver, String url, VideoInfo item) {
		this.resolver = resolver;
		this.url = url;
		this.item = item;
	}

	@Override
	public void c(y.e call, d0 response) {
		try {
			f0 body = response.h;
			if (body != null) {
                VideoResolver.parseStreams(resolver, body.r(), item);
			} else {
				throw new NullPointerException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();

			// Failures here report the playlist url as the id, not item.id.
			VideoResolver.reportFailure(resolver, url);
		}
	}

	@Override
	public void d(y.e call, IOException e) {
		e.printStackTrace();

		VideoResolver.reportFailure(resolver, url);
	}
}
