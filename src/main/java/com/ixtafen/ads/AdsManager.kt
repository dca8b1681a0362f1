/*
 * Implements AdsComponent as a singleton over the MiMo mediation SDK. init starts the SDK once,
 * and its success callback builds the rewarded, interstitial, banner and optional native loaders,
 * starts their loads and sets ready. Until then hasAd reports false, and showAd and hideBanner do
 * nothing, because the lateinit loaders are not yet assigned. Every loader reports through one
 * listener chain that ends in delegateListener, so setAdListener can change the app's listener at
 * any time.
 */
package com.ixtafen.ads

import android.app.Activity
import android.content.res.Resources
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk

object AdsManager : AdsComponent {

    /**
     * Pixel height is density times 75, truncated; a density of 2.75 gives 206.
     */
    override var bannerHeight: Int = (Resources.getSystem().displayMetrics.density * 75).toInt()

    private lateinit var rewardedAd: RewardVideoAdapter
    private lateinit var interstitialAd: InterstitialAdLoader
    private lateinit var bannerAd: BannerAdapter
    private var nativeAd: XiaomiNativeAdLoader? = null

    /**
     * This is the fixed innermost link of the listener chain built in init, so replacing the app
     * listener never requires rebuilding the loaders.
     */
    private val delegateListener = DelegatingAdListener()

    private var ready = false

    override fun setAdListener(adListener: AdListener) {
        delegateListener.delegate = adListener
    }

    /**
     * The ready check comes first, so the lateinit fields are never read before onSuccess has set
     * them; a missing native loader counts as no ad.
     */
    override fun hasAd(type: AdType): Boolean = ready && when (type) {
        AdType.VIDEO -> rewardedAd.isReady()
        AdType.INTERSTITIAL -> interstitialAd.isLoaded()
        AdType.BANNER -> bannerAd.isLoaded()
        AdType.NATIVE -> nativeAd?.isAdLoaded() ?: false
        else -> false
    }

    /**
     * Before ready, the call returns without invoking callback.
     */
    override fun showAd(type: AdType, callback: ((AdResult) -> Unit)?) {
        if (!ready) {
            return
        }
        when (type) {
            AdType.VIDEO -> rewardedAd.show(callback)
            AdType.INTERSTITIAL -> interstitialAd.show(callback)
            AdType.BANNER -> bannerAd.show(callback)
            AdType.NATIVE -> nativeAd?.show(callback)
            else -> {}
        }
    }

    override fun hideBanner() {
        if (ready) {
            bannerAd.hide()
        }
    }

    override fun showNative(params: NativeAdParams) {
        nativeAd?.updateParams(params)
    }

    override fun hideNative() {
        nativeAd?.resetOnUiThread()
    }

    fun setConsent(ifConsent: Boolean) {
    }

    private var initStarted = false

    fun init(activity: Activity) {
        // initStarted is set before the SDK result is known, so a failed init is not retried by
        // later calls.
        if (initStarted) {
            return
        }
        initStarted = true
        
        // The chain order is AdjustAdEventListener, added only when sdkX_adLtvKey passes
        // isValidValue, wrapping LoggingAdListener, which wraps delegateListener.
        var adListener: AdListener = delegateListener
        adListener = LoggingAdListener(adListener)
        // Add Adjust ad LTV tracking when a key is configured
        getConfig("sdkX_adLtvKey").takeIf { isValidValue(it) }?.let {
            adListener = AdjustAdEventListener(it, adListener)
        }
        val adSdkConfig = MIMOAdSdkConfig.Builder()
            .build()
        MiMoNewSdk.init(activity, getConfig("sdkX_appId"), SignUtils.getAppName(activity), adSdkConfig, object : IMediationConfigInitListener {
            override fun onSuccess() {
                rewardedAd = RewardVideoAdapter(activity, getConfig("sdkX_videoId"), adListener)
                interstitialAd = InterstitialAdLoader(activity, getConfig("sdkX_interstitialId"), adListener)
                bannerAd = BannerAdapter(activity, getConfig("sdkX_bannerId"), adListener)
                rewardedAd.loadAd()
                interstitialAd.load()
                bannerAd.loadBanner()

                getConfig("sdkX_nativeId").takeIf { isValidValue(it) }?.let {
                    XiaomiNativeAdLoader(activity, it, adListener).apply {
                        loadAd()
                        this@AdsManager.nativeAd = this
                    }
                }
                // ready is set last, after every loader field has been assigned, so hasAd and
                // showAd never see a partly built state.
                ready = true

                logInfo("ads init onSuccess")
            }

            override fun onFailed(errorCode: Int) {
                logInfo("ads init onFailed errorCode: $errorCode")
            }
        })
    }
}
