package app.banner

import com.ixtafen.sdkx.getAds

object BannerHelper {
    @JvmStatic
    val bannerHeight2: Int
        get() {
            // Read from getAds() on every access and never cached here, so it always reflects the
            // current banner height.
            return getAds().bannerHeight
        }
}
