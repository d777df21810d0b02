/*
 * Acts as a WebView DownloadListener: once storage permission is granted, it turns a download
 * request into a DownloadEntry and hands it to the DownloadSink. A permission denial drops the
 * request.
 */
package download.handler;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import app.download2.DownloadEntry;
import app.async.util.PathUtils;
import app.browser.core.web.DownloadSink;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.Date;

public class DownloadStartListener implements DownloadListener {

    public final Activity activity;
    public final DownloadSink downloadSink;

    public DownloadStartListener(Activity activity, DownloadSink downloadSink) {
        this.activity = activity;
        this.downloadSink = downloadSink;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
            @Override
            public void onDenied(String permission) {
            }

            @Override
            public void onGranted() {
                // guessFileName combines the URL, Content-Disposition and MIME type; for a URL
                // ending in "video.mp4" with no disposition header it yields "video.mp4".
                String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // The entry's path comes from the sanitized file name, and its time is the current
                // epoch milliseconds, the value DownloadHandler later uses as the task tag.
                DownloadEntry entry = new DownloadEntry(filename, url, downloadSink.getPageUrl(), PathUtils.getFilePath(PathUtils.sanitize(filename)), new Date().getTime());
                downloadSink.addEntry(entry);
            }
        });
    }
}
