/*
 * Static helpers for downloaded files and screens: opening a file in another app, wrapping it in a
 * uri, closing an activity and announcing a site by broadcast, formatting a duration and
 * normalising folder paths. openFile joins its folder and name by plain concatenation, so the
 * folder should already end with a separator, which is the form addNecessarySlashes and
 * normalizePath give.
 */
package app.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.async.util.PathUtils;

import java.io.File;
import java.util.Arrays;

public final class FileUtils {
	public static final boolean openFile(@NonNull Context mContext, @NonNull String name, @NonNull String parentDir) {
		// With parentDir "/a/b/" and name "v.mp4" this is "/a/b/v.mp4"; without the trailing slash
		// it would be "/a/bv.mp4".
		File file = new File(parentDir + name);
		if (file.exists() && file.canRead()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			MimeTypeMap mtm = MimeTypeMap.getSingleton();
			// A name without a known extension leaves the mime type null, and the intent then
			// carries no type.
			String mimeType = mtm.getMimeTypeFromExtension(PathUtils.getFileExtension(name));

			intent.setDataAndType(getFileUri(mContext, file), mimeType);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "No Application found to open this type of file.", Toast.LENGTH_LONG).show();
			}

			// Returns true once the file exists and is readable, even if no app could open it and
			// only the toast was shown.
			return true;
		} else {
			Toast.makeText(mContext, "File not exists ", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Returns a content uri for the file through the FileProvider, or a file uri where that is not possible.
	 *
	 * @param mContext Context for provider
	 * @param file     File to be wrapped
	 * @return uri of the file
	 */
	@NonNull
	public static final Uri getFileUri(@NonNull Context mContext, File file) {
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				uri = FileProvider.getUriForFile(mContext, "video.downloader.fast.free.videodownloader.fileprovider", file);
			} catch (Exception e) {
				// Any failure, for example a file outside the provider's configured paths, falls
				// back to a file uri.
				uri = Uri.fromFile(file);
			}
		} else {
			uri = Uri.fromFile(file);
		}

		return uri;
	}

	public static final void closeAndOpenSite(@NonNull Activity context,
	                                          @NonNull String url) {
		// The activity is finished first; the broadcast follows 800 ms later so a receiver
		// elsewhere can open the site.
		context.finish();
		try {
			// The Handler binds to the calling thread's Looper, so this must run on a thread that
			// has one; otherwise the constructor throws and the error is only printed.
			new Handler().postDelayed(() -> {
				Intent intent = new Intent();
				intent.setAction("mn.ikhgur.khotoch.download.broadcast");
				intent.putExtra("gotoWebSite", url);
				context.sendBroadcast(intent);
			}, 800);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes milliseconds. 3723000 gives 1 h 2 min 3 s, shown "01:02:03"; 65000 gives "01:05".
	 * Hours wrap at 24, so 90000000 (25 h) shows "01:00:00".
	 */
	public static final String formatDuration(long duration) {
		long seconds = (duration / 1000L) % 60L;
		long minutes = ((duration / 1000L) / 60L) % 60L;
		long hours = ((duration / 1000L) / 3600L) % 24L;

		String format = hours > 0L ? "%02d:%02d:%02d" : "%02d:%02d";
		Object[] objects;
		if (hours > 0L) {
			objects = new Object[]{hours, minutes, seconds};
		} else {
			objects = new Object[]{minutes, seconds};
		}

		String time = String.format(format, Arrays.copyOf(objects, objects.length));
		return time;
	}

	/**
	 * The folder path with one leading and one trailing separator, for example "a/b" gives
	 * "/a/b/".
	 */
	public static final String addNecessarySlashes(String path) {
		// A null or empty path becomes the root "/".
		if (path == null || path.isEmpty()) {
			return "/";
		}
		String result = path.startsWith("/") ? path : "/" + path;
		return result.endsWith("/") ? result : result + "/";
	}

	@Nullable
	public static final String normalizePath(@Nullable String path) {
		// Null is passed through unchanged; any other path gets the same slashes as
		// addNecessarySlashes.
		return path == null ? null : addNecessarySlashes(path);
	}
}
