/*
 * Loads and shows Xiaomi rewarded videos and turns their events into AdListener calls and one
 * AdResult per show. loadAd passes the same load listener to every load. On success, that listener
 * stores the ad and attaches a fresh interaction listener. show posts showPendingAd, which saves
 * the caller's callback, plays the ad and clears it, so isReady is false until the next load.
 * Closing the ad delivers REWARD or COMPLETE and reloads. A show error delivers FAIL and reloads
 * with backoff. Load errors and show errors share one retry counter.
 */
package com.ixtafen.ads

import android.app.Activity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.xiaomi.ad.mediation.MMAdConfig
import com.xiaomi.ad.mediation.MMAdError
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class RewardVideoAdapter(
    private val activity: Activity,
    adUnitId: String,
    private val listener: AdListener
) : BaseAdAdapter(activity, adUnitId, listener) {
    private class RewardVideoLoadListener(
        private val adapter: RewardVideoAdapter
    ) : MMAdRewardVideo.RewardVideoAdListener {
        /**
         * Exponent for retry delays, shared with the interaction listener; reset to
         * initialRetryCount after a successful load.
         */
        private var loadRetryCount = adapter.initialRetryCount

        private class RewardVideoInteractionListener(
            private val adapter: RewardVideoAdapter,
            private val loadListener: RewardVideoLoadListener
        ) : MMRewardVideoAd.RewardVideoAdInteractionListener {
            /**
             * Set by onAdReward and read at close to pick REWARD over COMPLETE, then reset so it
             * does not carry into another close.
             */
            private var rewarded = false

            override fun onAdShown(rewardVideoAd: MMRewardVideoAd?) {
                adapter.listener.onAdShown(adapter.ad)
            }

            override fun onAdVideoComplete(rewardVideoAd: MMRewardVideoAd?) {
            }

            override fun onAdVideoSkipped(rewardVideoAd: MMRewardVideoAd?) {
            }

            override fun onAdClosed(rewardVideoAd: MMRewardVideoAd?) {
                // The reload is posted, so it runs after this close has reported to the listener
                // and delivered the result.
                adapter.handler.post { reloadAfterClose() }
                adapter.listener.onAdClosed(adapter.ad)
                adapter.deliverResult(if (rewarded) AdResult.REWARD else AdResult.COMPLETE)
                rewarded = false
            }

            override fun onAdReward(rewardVideoAd: MMRewardVideoAd?, reward: MMAdReward?) {
                adapter.listener.onAdRewarded(adapter.ad)
                rewarded = true
            }

            override fun onAdClicked(rewardVideoAd: MMRewardVideoAd?) {
                adapter.listener.onAdClicked(adapter.ad)
            }

            override fun onAdError(rewardVideoAd: MMRewardVideoAd?, error: MMAdError?) {
                // Reload with exponential backoff, exponent capped by maxRetryCount
                val delayInMillis = TimeUnit.SECONDS.toMillis(
                    2.0.pow(min(adapter.maxRetryCount, loadListener.loadRetryCount++).toDouble())
                        .toLong()
                )
                adapter.handler.postDelayed({ reloadAfterError() }, delayInMillis)
                // The show's caller waits for a result, which is a failure here.
                adapter.deliverResult(AdResult.FAIL)
                adapter.listener.onAdFailedToShow(
                    adapter.ad,
                    Exception(
                        if (error == null) {
                            "video error"
                        } else {
                            "video errorCode:" + error.errorCode + ", msg:" + error.errorMessage
                        }
                    )
                )
            }

            private fun reloadAfterClose() {
                adapter.loadAd()
            }

            private fun reloadAfterError() {
                adapter.loadAd()
            }
        }

        override fun onRewardVideoAdLoaded(rewardVideoAd: MMRewardVideoAd?) {
            if (rewardVideoAd != null) {
                // A new interaction listener is attached to each loaded ad, so its rewarded flag
                // starts out false.
                adapter.rewardVideoAd = rewardVideoAd
                adapter.rewardVideoAd?.setInteractionListener(
                    RewardVideoInteractionListener(adapter, this)
                )
                loadRetryCount = adapter.initialRetryCount
                adapter.listener.onAdLoaded(adapter.ad)
            } else {
                // A null ad is treated as a load failure with a local error code, so it is retried
                // with the same backoff.
                onRewardVideoAdLoadError(MMAdError(-100))
            }
        }

        override fun onRewardVideoAdLoadError(error: MMAdError) {
            // Retry with exponential backoff, exponent capped by maxRetryCount
            val delayInMillis = TimeUnit.SECONDS.toMillis(
                2.0.pow(min(adapter.maxRetryCount, loadRetryCount++).toDouble()).toLong()
            )
            // Unlike the banner, every load failure schedules a retry, whether or not an ad is
            // already held.
            adapter.handler.postDelayed({ reloadAd() }, delayInMillis)
            adapter.listener.onAdFailedToLoad(
                adapter.ad,
                Exception("errorCode:" + error.errorCode + ", msg:" + error.errorMessage)
            )
        }

        private fun reloadAd() {
            adapter.loadAd()
        }
    }

    private val rewardVideo = MMAdRewardVideo(activity, adUnitId)
    private var rewardVideoAd: MMRewardVideoAd? = null
    private val ad = Ad(AdType.VIDEO, "xiaomi", adUnitId)
    // One listener for every load, so its retry count grows until a load succeeds.
    private val loadListener = RewardVideoLoadListener(this)

    init {
        rewardVideo.onCreate()
    }

    /**
     * Only a loaded ad that has not yet been taken by showPendingAd counts as ready.
     */
    fun isReady() = rewardVideoAd != null

    fun loadAd() {
        // Full-screen portrait sizes; only the activity is attached, with no container.
        val config = MMAdConfig().apply {
            supportDeeplink = true
            imageWidth = 1080
            imageHeight = 1920
            viewWidth = 1080
            viewHeight = 1920
            setRewardVideoActivity(activity)
        }
        rewardVideo.load(config, loadListener)
    }

    fun show(callback: ((AdResult) -> Unit)?) {
        if (isReady()) {
            // Readiness is checked again in showPendingAd, because another show posted earlier may
            // take the ad first.
            handler.post { showPendingAd(callback) }
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    private fun showPendingAd(callback: ((AdResult)->Unit)?) {
        // An earlier show task already took the ad, so this caller gets FAIL.
        if (rewardVideoAd == null) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        // Stored before showAd, so the close or error events of this playback deliver their result
        // to this caller.
        setCallback(callback)
        rewardVideoAd?.showAd(activity)
        // Clearing the ad means no second playback of it; a new ad comes only from the reload
        // after close or error.
        rewardVideoAd = null
    }
}
