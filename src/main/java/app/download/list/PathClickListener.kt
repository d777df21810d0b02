/*
 * Click handler that passes the adapter's context, cast to an Activity, and the item's url to
 * FileUtils.closeAndOpenSite.
 */
package app.download.list

import android.app.Activity
import android.view.View
import app.download.FileUtils
import app.download.StreamInfo

class PathClickListener(private val holder: SiteAdapter, private val item: StreamInfo) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        FileUtils.closeAndOpenSite(holder.context as Activity, item.url )
    }
}
