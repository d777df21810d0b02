package app.async.util;

import android.content.res.Resources;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File names, extensions and entry types taken from URLs and names. Entry types: 1 video,
 * 2 audio, 3 image, 4 archive, 5 application, 6 document, 7 unknown.
 */
public final class PathUtils {
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "webm", "mkv", "3gp", "avi", "mov", "flv", "wmv", "mpg", "mpeg", "ts", "m3u8");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "wma", "amr");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> ARCHIVE = Arrays.asList("zip", "rar", "7z", "tar", "gz", "bz2");
    private static final List<String> DOCUMENT = Arrays.asList("pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx", "epub");

    /** The lower-case text after the last dot of the name's last path segment, or null. */
    public static String getFileExtension(String name) {
        if (name == null) {
            return null;
        }
        String last = name;
        int cut = last.indexOf('?');
        if (cut >= 0) {
            last = last.substring(0, cut);
        }
        last = last.substring(last.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        if (dot < 0 || dot == last.length() - 1) {
            return null;
        }
        return last.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The last path segment of the URL, or "download" when there is none; the extension is added
     * when the name has none.
     */
    public static String guessFileName(String url, String contentDisposition, String extension) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download";
        }
        name = sanitize(name);
        if (getFileExtension(name) == null && extension != null && !extension.isEmpty()) {
            name = name + "." + extension;
        }
        return name;
    }

    public static String buildPath(String url, String contentDisposition, String extension) {
        return guessFileName(url, contentDisposition, extension);
    }

    public static String normalizePath(String name) {
        return getFileExtension(name);
    }

    public static int getFileType(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        if (VIDEO.contains(ext)) {
            return 1;
        } else if (AUDIO.contains(ext)) {
            return 2;
        } else if (IMAGE.contains(ext)) {
            return 3;
        } else if (ARCHIVE.contains(ext)) {
            return 4;
        } else if (ext.equals("apk")) {
            return 5;
        } else if (DOCUMENT.contains(ext)) {
            return 6;
        }
        return 7;
    }

    public static int getFilePath(String name) {
        return getFileType(getFileExtension(name));
    }

    public static boolean isMediaExtension(String extension) {
        int type = getFileType(extension);
        return type == 1 || type == 2;
    }

    /** The name with the characters that file systems refuse replaced by '_'. */
    public static String sanitize(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
