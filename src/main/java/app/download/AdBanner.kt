package app.download

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.InterstitialAd

/**
 * The app's ad places: one interstitial (PlaybackCallback is its listener), the native ad held for the
 * finished list, and the top and bottom banner places. On the ads stand-in no ad ever loads, so the
 * interstitial is never shown and the banner places stay hidden.
 */
object AdBanner {

    /** Told when the interstitial fails to load (onError) or has loaded (onDismissed). */
    interface Listener {
        fun onError(errorCode: Int)
        fun onDismissed()
    }

    @JvmField
    var listener: Listener? = null

    /** Created for the application context; null when there is none yet. */
    @JvmField
    val interstitialAd: InterstitialAd? = applicationContext()?.let { context ->
        InterstitialAd(context).apply {
            setAdUnitId(INTERSTITIAL_UNIT_ID)
            setAdListener(PlaybackCallback(this@AdBanner, context))
        }
    }

    /** The native ad shown as a row of the finished list, once one has loaded. */
    var topAdContainer: UnifiedNativeAd? = null

    private const val INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    @JvmStatic
    fun buildAdRequest(): AdRequest = AdRequest.Builder().build()

    fun attachTopAd(container: LinearLayout) = hideEmptyPlace(container)

    fun attachBottomAd(container: LinearLayout) = hideEmptyPlace(container)

    /** Shows the interstitial if it has loaded. */
    fun showInterstitial() {
        interstitialAd?.takeIf { it.isLoaded }?.show()
    }

    // No banner ad can load, so the place holds nothing and takes no room.
    private fun hideEmptyPlace(container: LinearLayout) {
        container.removeAllViews()
        container.visibility = View.GONE
    }

    private fun applicationContext(): Context? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: ReflectiveOperationException) {
        null
    }
}
