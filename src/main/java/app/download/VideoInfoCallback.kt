/*
 * Turns the JSON reply of one video request into a VideoInfo and hands it to the manager's
 * listener. OkHttp calls onFailure when the call itself fails and onResponse otherwise. The
 * failure path, a reply that carries "message", and any exception while parsing all end in
 * VimeoClient.finishWithError with the same key. On success the manager's loading flag is cleared
 * and the info is cached under videoKey before onResolved runs.
 */
package app.download

import android.app.Activity
import android.widget.Toast
import app.async.util.PathUtils
import app.download.model.FormatEntry
import app.download.model.VideoInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * videoKey is used three ways: as the url of the built VideoInfo, as the cache key, and as the key
 * passed to both finishWithError and onResolved.
 */
class VideoInfoCallback(private val manager: VimeoClient, private val videoKey: String) :
    Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        VimeoClient.finishWithError(manager, videoKey)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The whole body is read as one string; a body that is not a JSON object throws here
            // and goes to the error path below.
            val jsonObject = JSONObject(response.body!!.string())
            if (jsonObject.has("message")) {
                (manager.context as Activity).runOnUiThread {
                    Toast.makeText(manager.context, jsonObject.getString("message"), Toast.LENGTH_LONG).show()
                    VimeoClient.finishWithError(manager, videoKey)
                }
                return
            }
            // video, duration and title are required: getJSONObject, getLong and getString throw
            // when a key is missing, which fails the whole reply.
            val video = jsonObject.getJSONObject("video")
            val info = VideoInfo(url = videoKey)
            info.duration = video.getLong("duration")
            info.title = video.getString("title")

            val thumbs = video.getJSONObject("thumbs")
            // The 640 thumbnail is optional. When it is absent, info.thumbnail keeps its default.
            try {
                info.thumbnail = thumbs.getString("640")
            } catch (ignored: Exception) {
            }

            val request = jsonObject.getJSONObject("request")
            val files = request.getJSONObject("files")
            val progressive = files.getJSONArray("progressive")

            // Each progressive element adds one FormatEntry, in array order. One element lacking
            // url or quality throws and discards the formats already added.
            for (i in 0 until progressive.length()) {
                progressive.getJSONObject(i).apply {
                    val url = getString("url")
                    val format = getString("quality")
                    // The file name is derived from the url; a null result from normalizePath
                    // throws at the !! and takes the error path.
                    val name = PathUtils.normalizePath(PathUtils.buildPath(url, null, null))!!
                    info.formats.add(
                        FormatEntry(url, format, name)
                    )
                }
            }

            // The cache is written before onResolved runs, so the info is already stored under
            // videoKey when the listener gets it.
            manager.loading = false
            manager.cache[videoKey] = info
            manager.listener.onResolved(info, videoKey)
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
            VimeoClient.finishWithError(manager, videoKey)

        }
    }

}
