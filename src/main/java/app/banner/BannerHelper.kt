package app.banner

import android.app.Activity
import android.content.Context
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX

object BannerHelper {
    @JvmStatic
    val bannerHeight: Int
        get() {
            // Read from getAds() on every access and never cached here, so it always reflects the
            // current banner height.
            return ads.bannerHeight
        }

    /** After a failed show: an offline device gets the network-error dialog. */
    @JvmStatic
    fun reload(context: Context) {
        (context as? Activity)?.let { sdkX.checkNetworkAvailable(it) }
    }
}
