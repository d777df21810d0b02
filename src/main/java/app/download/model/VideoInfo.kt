package app.download.model

import java.io.Serializable

/**
 * What a resolver found on a video page: its title, length in seconds, thumbnail and the formats
 * that can be downloaded. VideoListFragment receives it as the "dataJson" argument.
 */
class VideoInfo(@JvmField var url: String) : Serializable {
    @JvmField
    var id: String = ""

    @JvmField
    var title: String = ""

    @JvmField
    var duration: Long = 0

    /**
     * Stays "" when the page gives no thumbnail.
     */
    @JvmField
    var thumbnail: String = ""

    @JvmField
    val formats: MutableList<FormatEntry> = ArrayList()
}
