/*
 * Watches the urls a WebView is about to load and turns downloadable media into download entries.
 * Both shouldOverrideUrlLoading overloads hand the url to handleUrl, which either treats it as a
 * playback stream or checks its file extension, builds a DownloadEntry and passes it to
 * startDownload. startDownload forwards the entry to the DownloadHandler and logs an analytics
 * event. The list of playback urls already handled lives on this instance and grows across calls.
 */
package app.download;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.download2.DownloadEntry;
import download.handler.DownloadHandler;
import app.async.util.PathUtils;

import java.util.ArrayList;
import java.util.Date;

import mn.ikhgur.khotoch.browser.activity.BrowserActivity;

/**
 * Detects downloadable media in the loaded urls and starts their download.
 */
public final class DownloadWebViewClient extends WebViewClient {
	/**
	 * Receives every entry built here, together with the activity, so it can ask for storage
	 * permission before downloading.
	 */
	public final DownloadHandler downloadHandler;

    /**
     * Playback urls already turned into downloads. Only the playback branch adds to it, and
     * nothing removes entries, so each such url starts at most one download per client.
     */
    @NonNull
    public final ArrayList<String> seenUrls;

	public final BrowserActivity activity;

	/**
	 * The seen list starts empty, so a new client downloads a playback url again even if an
	 * earlier client already did.
	 */
	public DownloadWebViewClient(BrowserActivity activity, DownloadHandler downloadHandler) {
		this.activity = activity;
		this.downloadHandler = downloadHandler;
		seenUrls = new ArrayList<>();
	}

	public final void startDownload(DownloadEntry entry) {
        // The analytics event below is logged right after this call returns, whatever the handler
        // then does with the entry.
        downloadHandler.startDownloadWithPermission(activity, entry);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        Bundle bundle = new Bundle();
        bundle.putString("item_name", "keepVid");
        bundle.putString("content_type", "keepVid");
        bundle.putString("item_web_url", entry.webUrl);
        firebaseAnalytics.logEvent("download_click", bundle);
	}

	/**
	 * Used on API 21 and later, where the WebView passes a request object; the older overload
	 * below takes the plain string, and both lead to handleUrl.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		String url = request.getUrl().toString();
        return handleUrl(url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
	}

    /**
     * Returning true keeps the WebView from loading the url. Playback urls download once, and urls
     * with a media extension start a download. Every other url returns false, so the WebView loads it.
     */
    public final boolean handleUrl(String url) {
        // Playback stream urls get a name built from their own query parameters instead of from
        // the path.
        if (url.contains("googlevideo.com/videoplayback?")) {
            // A repeated playback url returns false, so the WebView loads it normally rather than
            // downloading it twice.
            if (seenUrls.contains(url)) {
                return false;
            }
            seenUrls.add(url);

            // Defaults used when the url has no title or mime parameter, giving
            // "videoplayback.mp4".
            String filename = "videoplayback.mp4";
            String extension = "mp4";

            try {
                Uri videoUri = Uri.parse(url);

                // For example "...videoplayback?title=clip&mime=video/webm" gives the name "clip"
                // and the extension "webm", so "clip.webm".
                if (videoUri.getQueryParameter("title") != null) {
                    String title = videoUri.getQueryParameter("title");
                    if (title == null) {
                        throw new NullPointerException();
                    }
                    filename = title;
                }

                if (videoUri.getQueryParameter("mime") != null) {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String mimeType = videoUri.getQueryParameter("mime");

                    if (mimeType == null) {
                        throw new NullPointerException();
                    }

                    // A mime type that MimeTypeMap does not know gives the text "null" as the
                    // extension, since String.valueOf turns a null result into that word.
                    extension = String.valueOf(mime.getExtensionFromMimeType(mimeType));
                }
            } catch (Exception e) {
                // keep the names read so far
            }

            // Any exception in the try keeps the values set before it failed, for example a title
            // that was read with the default "mp4".
            String fileName = filename + "." + extension;
            int type = PathUtils.getFileType(extension);
            long time = new Date().getTime();

            DownloadEntry entry = new DownloadEntry(fileName, url, "", type, time);

            startDownload(entry);

            return true;
        }

        // Non-playback urls are judged only by the extension MimeTypeMap reads from the url.
        String extensionA = MimeTypeMap.getFileExtensionFromUrl(url);

        boolean isMedia = PathUtils.isMediaExtension(extensionA);
        if (isMedia) {
            String filename2 = PathUtils.guessFileName(url, null, extensionA);

            int type = PathUtils.getFileType(extensionA);
            long time = new Date().getTime();

            String keepVid = "https://keepvid.pro";

            // The site address goes in as the third argument here, where the playback branch
            // passes an empty string.
            DownloadEntry entry = new DownloadEntry(filename2, url, keepVid, type, time);

            startDownload(entry);
        }

        return isMedia;
    }
}
