package app.download;

/**
 * Describes one downloadable stream; the constructor takes title and url first, unlike the field
 * order.
 */
public class StreamInfo {
	public final String mimeType;
	public final String extension;
	public final String title;
	public final String url;
	public final int size;

	public StreamInfo(String title, String url, String mimeType, String extension, int size) {
		this.title = title;
		this.url = url;
		this.mimeType = mimeType;
		this.extension = extension;
		this.size = size;
	}
}
