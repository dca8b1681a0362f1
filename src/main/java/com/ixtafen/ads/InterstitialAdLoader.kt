/*
 * Loads and shows full-screen interstitial ads through the Xiaomi mediation SDK and reports each
 * event to the given listener as an Ad record. load() starts a request. On success it keeps the ad
 * and attaches an InterstitialInteractionListener; on failure it reports the error and posts a
 * delayed reload through handler. show() displays the kept ad once and then drops it, and the
 * interaction listener reloads after a close or a render failure. retryCount, handler and adInfo
 * are shared with that listener, so both follow one backoff sequence.
 */
package com.ixtafen.ads

import android.app.Activity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.xiaomi.ad.mediation.MMAdConfig
import com.xiaomi.ad.mediation.MMAdError
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class InterstitialAdLoader(private val activity: Activity, adUnitId: String, internal val listener: AdListener) : BaseAdAdapter(activity, adUnitId,listener) {

    /**
     * One Ad record is reused for every callback from this loader and its interaction listener.
     */
    internal val adInfo = Ad(AdType.INTERSTITIAL, "xiaomi", adUnitId)
    private var interstitialAd: MMFullScreenInterstitialAd? = null
    private val interstitial = MMAdFullScreenInterstitial(activity, adUnitId).apply {
        onCreate()
    }
    /**
     * Converts 1080x1920 pixels to dp, for example density 3.0 gives 360x640.
     */
    private val adSize: Pair<Int, Int> =
        activity.resources.displayMetrics.let { dm -> Pair((1080/dm.density).toInt(), (1920/dm.density).toInt()) }

    /**
     * Sets the backoff exponent; reset after each successful load.
     */
    internal var retryCount = initialRetryCount

    fun isLoaded() = interstitialAd != null

    fun load() {
        interstitial.load(MMAdConfig().apply {
            supportDeeplink = true
            setInsertActivity(activity)
            imageWidth = 1080
            imageHeight = 1920
            viewWidth = 1080
            viewHeight = 1920
        }, object :MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
            override fun onFullScreenInterstitialAdLoadError(error: MMAdError) {
                // Retry with exponential backoff, capped by maxRetryCount
                val delay = TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetryCount, retryCount++)).toLong())
                // The post-increment uses the current count, so counts 0, 1, 2 give delays of 1 s,
                // 2 s, 4 s. Past maxRetryCount the exponent stays at maxRetryCount.
                handler.postDelayed({ load() }, delay)
                // The failure is reported even though a retry is already scheduled.
                listener.onAdFailedToLoad(adInfo, Exception("errorCode:" + error.errorCode + ", msg:" + error.errorMessage))
            }

            override fun onFullScreenInterstitialAdLoaded(ad: MMFullScreenInterstitialAd?) {
                if (ad != null) {
                    interstitialAd = ad
                    ad.setInteractionListener(InterstitialInteractionListener(this@InterstitialAdLoader))
                    // A later failure starts again from the shortest delay.
                    retryCount = initialRetryCount
                    listener.onAdLoaded(adInfo)
                } else {
                    // A null ad takes the same report-and-retry path, using error code -100.
                    onFullScreenInterstitialAdLoadError(MMAdError(-100))
                }
            }

        })
    }

    fun show(run: ((AdResult) -> Unit)?) {
        if (isLoaded()) {
            handler.post {
                setCallback(run)
                interstitialAd?.showAd(activity)
                // Clearing it makes isLoaded false, so an ad is shown at most once; the next ad
                // comes from the reload in onAdClosed.
                interstitialAd = null
            }
        } else {
            // With no ad ready the caller gets FAIL at once, and no load is started here.
            run?.invoke(AdResult.FAIL)
        }
    }
}
