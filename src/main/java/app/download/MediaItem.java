package app.download;

/**
 * Holds the name, url, time and format of one media item; the constructor takes them in a
 * different order from the fields.
 */
public class MediaItem {
	public final String name;
	public final String url;
	public final long time;
	public final int format;

	public MediaItem(String name, long time, int format, String url) {
		this.name = name;
		this.time = time;
		this.format = format;
		this.url = url;
	}
}
