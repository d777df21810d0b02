package app.download.model

import java.io.Serializable

/**
 * One downloadable file of a video: fileName is the quality name ("720p"), mimeType the file
 * extension ("mp4") and size 0 while unknown.
 */
class FormatEntry(val url: String, val fileName: String, val mimeType: String, val size: Long = 0L) : Serializable
