/*
 * Loads a Xiaomi mediation template ad into a FrameLayout laid over the activity's content and
 * shows it there, passing load, show, click and close events to the AdListener. Failed loads and
 * renders go through scheduleRetry, which keeps one exponential-backoff retry queued on the
 * handler; a render failure retries by destroying the ad and reloading. templateAd holds the ready
 * ad until it is shown, and a shown ad resets the backoff.
 */
package com.ixtafen.ads

import android.app.Activity
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.NativeAdParams
import com.xiaomi.ad.mediation.MMAdConfig
import com.xiaomi.ad.mediation.MMAdError
import com.xiaomi.ad.mediation.template.MMAdTemplate
import com.xiaomi.ad.mediation.template.MMTemplateAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class XiaomiNativeAdLoader(
    private val activity: Activity,
    adUnitId: String,
    private val listener: AdListener
) : BaseAdAdapter(activity, adUnitId, listener) {

    private val ad = Ad(AdType.NATIVE, "xiaomi", adUnitId)
    private val template = MMAdTemplate(activity.applicationContext, adUnitId).apply { onCreate() }

    private var templateAd: MMTemplateAd? = null
    private var container: ViewGroup? = null
    private var params: NativeAdParams? = null
    /**
     * Exponent for the next backoff delay; raised on each scheduled retry and restored to
     * initialRetryCount once an ad is shown.
     */
    private var retryCount = initialRetryCount
    /**
     * Gravity currently on the container; starts true because attachContainer gives the container
     * bottom gravity.
     */
    private var alignBottom = true

    fun resetOnUiThread() {
        activity.runOnUiThread { resetAd() }
    }

    fun isAdLoaded(): Boolean = templateAd != null

    fun loadAd() {
        // The container is created and attached only on the first call; attaching is posted to the
        // handler, so the container may not be in the view tree yet when loading begins.
        if (container == null) {
            container = FrameLayout(activity)
            handler.post { attachContainer() }
        }
        val config = MMAdConfig().apply {
            imageHeight = 1920
            imageWidth = 1080
            setTemplateContainer(container)
        }
        template.load(config, object : MMAdTemplate.TemplateAdListener {
            override fun onTemplateAdLoadError(error: MMAdError) {
                listener.onAdFailedToLoad(
                    ad,
                    Exception("errorCode:${error.errorCode}, msg:${error.errorMessage}")
                )
                scheduleRetry()
            }

            override fun onTemplateAdLoaded(list: List<MMTemplateAd>) {
                // Only the first ad in the list is kept.
                templateAd = list[0]
                listener.onAdLoaded(ad)
            }
        })
    }

    fun updateParams(params: NativeAdParams) {
        // Params are stored only while an ad is loaded; otherwise they are dropped and nothing is
        // shown.
        if (isAdLoaded()) {
            this.params = params
            val align = params.alignBottom
            activity.runOnUiThread { applyAlignment(align) }
        }
    }

    fun scheduleRetry(reset: Boolean = false) {
        // Drops the pending retry (posted with this loader as its token), so at most one retry is
        // queued; the container's attach task stays.
        handler.removeCallbacksAndMessages(this)
        // exponential backoff, the exponent capped at maxRetryCount
        val delayMillis = TimeUnit.SECONDS.toMillis(
            2.0.pow(min(maxRetryCount, retryCount++).toDouble()).toLong()
        )
        // Example: with retryCount 3 and a larger maxRetryCount the delay is 2^3 = 8 s = 8000 ms
        // and retryCount becomes 4; past maxRetryCount the delay stops growing.
        handler.postAtTime({ retryLoad(reset) }, this, SystemClock.uptimeMillis() + delayMillis)
    }

    fun show(result: ((AdResult) -> Unit)?) {
        // Read before updateParams, so the result reports whether an ad was ready, not whether it
        // rendered; rendering happens later on the handler.
        val isLoaded = isAdLoaded()
        updateParams(params?: NativeAdParams(true, 0))
        result?.invoke(if (isLoaded) AdResult.COMPLETE else AdResult.FAIL)
    }

    private fun applyAlignment(align: Boolean) {
        container?.apply {
            visibility = View.VISIBLE
            bringToFront()
            // Gravity is rewritten only when the alignment changes; reassigning layoutParams makes
            // the view lay out again with the new gravity.
            if (align != alignBottom) {
                alignBottom = align
                (layoutParams as FrameLayout.LayoutParams).gravity =
                    if (align) Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    else Gravity.CENTER_HORIZONTAL or Gravity.TOP
                layoutParams = layoutParams
            }
        }
        handler.post { showTemplate() }
    }

    private fun showTemplate() {
        templateAd?.showAd(object : MMTemplateAd.TemplateAdInteractionListener {
            override fun onAdClicked() = listener.onAdClicked(ad)

            override fun onAdDismissed() = listener.onAdClosed(ad)

            override fun onAdLoaded() = listener.onAdLoaded(ad)

            override fun onAdShow() {
                listener.onAdShown(ad)
                retryCount = initialRetryCount
                // Clearing the ad makes isAdLoaded false, so one loaded ad is shown at most once.
                templateAd = null
            }

            override fun onAdRenderFailed() {
                listener.onAdFailedToShow(ad, Exception("onAdRenderFailed"))
                // Retries with reset, so the failed ad is destroyed and the container cleared
                // before reloading.
                scheduleRetry(true)
            }

            override fun onError(error: MMAdError?) {
                listener.onAdFailedToShow(ad, Exception("errorCode:${error?.errorCode}, msg:${error?.errorMessage}"))
                scheduleRetry(true)
            }
        })
    }

    private fun retryLoad(reset: Boolean) {
        // A plain retry calls loadAd directly from the handler; a reset goes through the UI thread
        // first.
        if (reset) resetOnUiThread() else loadAd()
    }

    private fun attachContainer() {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM }
        activity.addContentView(container, layoutParams)
    }

    private fun resetAd() {
        container?.removeAllViews()
        container?.visibility = View.GONE
        templateAd?.destroy()
        templateAd = null
        loadAd()
    }
}
