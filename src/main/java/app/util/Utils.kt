package app.util

import android.net.Uri
import app.async.util.PathUtils

object Utils {
    /** The host of the URL without a leading "www.", or "" when it has none. */
    fun getDomainName(url: String?): String {
        val host = Uri.parse(url ?: "").host ?: return ""
        return host.removePrefix("www.")
    }

    fun getFileNameFromUrl(url: String, contentDisposition: String?, extension: String?): String =
        PathUtils.guessFileName(url, contentDisposition, extension)

    fun getExtension(name: String): String = PathUtils.getFileExtension(name) ?: ""

    fun isVideoExtension(extension: String): Boolean = PathUtils.getFileType(extension) == 1

    fun isAudioExtension(extension: String): Boolean = PathUtils.getFileType(extension) == 2

    /** The entry type of a MIME type ("video/mp4") or of a bare extension ("mp4"). */
    fun getMediaType(mime: String): Int {
        return when {
            mime.startsWith("video/") -> 1
            mime.startsWith("audio/") -> 2
            mime.startsWith("image/") -> 3
            else -> PathUtils.getFileType(mime)
        }
    }
}
