/*
 * Relays events from a displayed interstitial back to the InterstitialAdLoader that created it.
 * Shown and clicked events go straight to the loader's listener. A render failure schedules a
 * backoff reload and reports a show failure. A close starts a fresh load and then completes the
 * show callback with COMPLETE.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.AdResult
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

internal class InterstitialInteractionListener(private val adLoader: InterstitialAdLoader) : MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    override fun onAdVideoComplete(ad: MMFullScreenInterstitialAd?) {
    }

    override fun onAdVideoSkipped(ad: MMFullScreenInterstitialAd?) {
    }

    override fun onAdShown(ad: MMFullScreenInterstitialAd?) {
        adLoader.listener.onAdShown(adLoader.adInfo)
    }

    override fun onAdClicked(ad: MMFullScreenInterstitialAd?) {
        adLoader.listener.onAdClicked(adLoader.adInfo)
    }

    override fun onAdRenderFail(ad: MMFullScreenInterstitialAd?, code: Int, message: String?) {
        // The loader's retryCount advances here too, so render and load failures share one backoff
        // sequence.
        val delay = TimeUnit.SECONDS.toMillis(2.0.pow(min(adLoader.maxRetryCount, adLoader.retryCount++)).toLong())
        adLoader.handler.postDelayed({adLoader.load()}, delay)
        adLoader.listener.onAdFailedToShow(adLoader.adInfo, Exception("interstitial errorCode:$code, msg:$message"))
    }

    override fun onAdClosed(ad: MMFullScreenInterstitialAd?) {
        // Posted so a new ad is loading before the next show is requested.
        adLoader.handler.post { adLoader.load() }
        adLoader.listener.onAdClosed(adLoader.adInfo)
        adLoader.deliverResult(AdResult.COMPLETE)
    }
}
