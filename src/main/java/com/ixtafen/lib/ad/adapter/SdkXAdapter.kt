/*
 * Connects the SDK's shared `ads` object to BaseAdAdapter. Availability checks and show or hide
 * requests go straight to `ads`. SDK callbacks come back through AdEventForwarder, which is
 * registered in init, and reach innerListener as AdInfo objects. The forwarder's rewardGranted
 * flag is set in onAdRewarded and read in onAdClosed, so a video's close event carries whether
 * that video paid out.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.ads
import config.AppConfig
import featureflags.FeatureFlags

class SdkXAdapter: BaseAdAdapter() {
    override fun init(app: Application) {
        // Until this listener is registered, no load, show, reward or revenue events reach
        // innerListener.
        ads.setAdListener(AdEventForwarder())
    }

    override fun hasSplash(context: Context) = ads.hasAd(AdType.SPLASH)

    override fun hasInterstitial(context: Context) = ads.hasAd(AdType.INTERSTITIAL)

    // The banner is always reported as showable, whatever the SDK answers
    override fun hasBanner(context: Context): Boolean {
        ads.hasAd(AdType.BANNER)
        return true
    }

    override fun getBannerHeight(context: Context): Int {
        return ads.bannerHeight
    }

    /**
     * Asks about the INTERSTITIAL type, so it always gives the same answer as hasInterstitial.
     */
    override fun hasInterstitialVideo(context: Context) = ads.hasAd(AdType.INTERSTITIAL)

    override fun hasVideo(context: Context) = ads.hasAd(AdType.VIDEO)

    /**
     * Returns true without checking hasAd, and the completion callback does nothing.
     */
    override fun showSplashAd(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        ads.showAd(AdType.SPLASH) { }
        return true
    }

    override fun showBannerAd(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        ads.showAd(AdType.BANNER)
        return true
    }

    override fun showNativeAd(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        ads.showNative(NativeAdParams(true, 16, 0))
        return true
    }

    /**
     * Checks availability first, so false means nothing was asked to show.
     */
    override fun showInterstitialAd(context: Context, sceneInfo: SceneInfo): Boolean {
        if (ads.hasAd(AdType.INTERSTITIAL)) {
            ads.showAd(AdType.INTERSTITIAL) { }
            return true
        }
        return false
    }

    override fun showVideoAd(context: Context, sceneInfo: SceneInfo): Boolean {
        if (ads.hasAd(AdType.VIDEO)) {
            ads.showAd(AdType.VIDEO) { }
            return true
        }

        return false
    }

    override fun hideBannerAd(context: Context, sceneInfo: SceneInfo) {
        ads.hideBanner()
    }

    override fun preloadAd(context: Context, sceneInfo: SceneInfo) {
        // Do nothing: SDK-X loads each ad at its init and again after each show.
    }

    override fun hideNative(context: Context, sceneInfo: SceneInfo) {
        ads.hideNative()
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onCreate(activity: Activity) {
    }

    /**
     * Nothing is logged unless AppConfig enables logging.
     */
    private fun logInfo(msg: String?) {
        if (AppConfig.isLogEnabled()) {
            IxtafenLog.logLibInfo(platformName, msg)
        }
    }

    override val platformName: String
        get() = "SdkX"

    inner class AdEventForwarder: AdListener {
        // Set when a video ad grants its reward, cleared once that video closes
        var rewardGranted = false

        /**
         * Builds AdInfo from an SDK ad. An ad of type VIDEO becomes "video". With the eCPM flag
         * on, a revenue value of 2.5 is stored as 0.0025 (2.5 / 1000), and with the flag off it
         * stays 2.5. When revenue is null, the price and currency keep AdInfo's defaults.
         */
        fun Ad.toAdInfo(): AdInfo {
            return AdInfo().apply {
                type = this@toAdInfo.type.name.lowercase()
                `object` = this@toAdInfo.rawInfo
                platform = this@toAdInfo.networkName
                this@toAdInfo.revenue?.let {
                    revenuePrice = if (FeatureFlags.isEcpmRevenue()) it.value / 1000.0 else it.value
                    revenueCurrencyCode = it.currencyCode
                }
            }
        }

        override fun onAdClicked(ad: Ad) {
            logInfo("onAdClicked")
            innerListener.onAdClick(ad.toAdInfo())
        }

        /**
         * The reward flag is passed on before it is reset. Resetting first would report every
         * rewarded video as unrewarded. Only VIDEO closes clear it, so the next video starts at
         * false.
         */
        override fun onAdClosed(ad: Ad) {
            logInfo("onAdClosed")
            innerListener.onAdClose(ad.toAdInfo(), rewardGranted)
            if (ad.type == AdType.VIDEO) {
                rewardGranted = false
            }
        }

        override fun onAdFailedToLoad(ad: Ad, exception: Exception) {
            logInfo("onAdFailedToLoad")
            innerListener.onAdLoadFail(ad.toAdInfo(), exception.message)
        }

        override fun onAdFailedToShow(ad: Ad, exception: Exception) {
            logInfo("onAdFailedToShow")
            innerListener.onAdShowFail(ad.toAdInfo(), exception.message)
        }

        override fun onAdLoaded(ad: Ad) {
            logInfo("onAdLoaded")
            innerListener.onAdLoad(ad.toAdInfo())
        }

        override fun onAdRevenue(ad: Ad) {
            logInfo("onAdRevenue")
            innerListener.onAdRevenue(ad.toAdInfo())
        }

        /**
         * Only VIDEO rewards set the flag. Rewards from other types are still forwarded but do not
         * affect the close report.
         */
        override fun onAdRewarded(ad: Ad) {
            logInfo("onAdRewarded")
            innerListener.onAdReward(ad.toAdInfo())
            if (ad.type == AdType.VIDEO) {
                rewardGranted = true
            }
        }

        /**
         * With the eCPM flag on, each show also runs onAdRevenue. This is in addition to any
         * revenue callbacks that come from the SDK itself.
         */
        override fun onAdShown(ad: Ad) {
            logInfo("onAdShown")
            innerListener.onAdShow(ad.toAdInfo())
            if (FeatureFlags.isEcpmRevenue()) {
                onAdRevenue(ad)
            }
        }
    }
}
