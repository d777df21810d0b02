/*
 * Receives the video metadata answer started by VideoResolver.resolve. On success it fills the
 * shared VideoInfo with duration, title and thumbnail, and for each HLS entry in the "auto"
 * qualities list it requests that playlist, handing the answer to a StreamCallback. Any parse
 * error or transport failure ends the attempt through VideoResolver.reportFailure with the video
 * id.
 */
package app.download;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.model.VideoInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles the metadata response, parses the resulting JSON and requests the stream playlist.
 */
public final class MetadataCallback implements Callback {
	/**
	 * Filled here and then handed on to every StreamCallback, so all playlist answers write into
	 * this same object.
	 */
	public final VideoInfo item;

	/**
	 * Its client is reused for the playlist requests, with the same 60 second timeouts.
	 */
	public final VideoResolver resolver;

	public MetadataCallback(VideoResolver resolver, VideoInfo item) {
		this.resolver = resolver;
		this.item = item;
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			ResponseBody body = response.body();
			if (body != null) {
				String resStr = body.string();

				JSONObject resJson = new JSONObject(resStr);

				// getLong, getString and getJSONObject throw when a key is missing, so a reply
				// without duration, title, the "240" poster or "qualities.auto" reports a failure.
				item.duration = resJson.getLong("duration");
				item.title = resJson.getString("title");
				item.thumbnail = resJson.getJSONObject("posters").getString("240");

				JSONArray qualities = resJson.getJSONObject("qualities").getJSONArray("auto");

				// Every entry of type "application/x-mpegURL" starts its own request; with two
				// such entries both StreamCallbacks add formats to the same item.
				for (int i = 0; i < qualities.length(); i++) {
					JSONObject stream = qualities.getJSONObject(i);
					if (Objects.equals(stream.getString("type"), "application/x-mpegURL")) {
						String m3u8Url = stream.getString("url");
						Request.Builder builder = new Request.Builder();
						builder.url(m3u8Url);
						builder.get();
						Request request = builder.build();
						Call newCall = resolver.client.newCall(request);

						StreamCallback callback = new StreamCallback(resolver, m3u8Url, item);
						newCall.enqueue(callback);
					}
				}
			} else {
				// A null body is turned into an exception so it takes the same failure path as a
				// parse error.
				throw new NullPointerException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();

			VideoResolver.reportFailure(resolver, item.id);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		e.printStackTrace();

		// The failure is reported with the video id, while StreamCallback reports the playlist
		// url.
		VideoResolver.reportFailure(resolver, item.id);
	}
}
