/*
 * Wraps the Xiaomi mediation banner SDK: loadBanner fills a lazily created bottom container, show
 * displays the loaded banner, and hide collapses the container. The load, show and interaction
 * callbacks report to the AdListener and update the shared state in the fields. Loads follow
 * success, dismiss and retry. After a dismiss the banner is destroyed, the container is emptied
 * and a reload is posted. A new banner only counts as valid 30 seconds after that dismiss. Load
 * failures retry with exponential backoff when no banner is held or the banner was hidden.
 */
package com.ixtafen.ads

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.xiaomi.ad.mediation.MMAdConfig
import com.xiaomi.ad.mediation.MMAdError
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class BannerAdapter(
    private val activity: Activity,
    adUnitId: String,
    private val listener: AdListener
) : BaseAdAdapter(activity, adUnitId, listener) {
    /**
     * Created once per adapter, and init calls onCreate on it before any load can run.
     */
    private val bannerView = MMAdBanner(activity, adUnitId)
    /**
     * Last loaded banner; the dismiss callback clears it, and isAdValid requires it to be
     * non-null.
     */
    private var bannerAd: MMBannerAd? = null
    /**
     * Built on the first loadBanner call and reused by every later load and show.
     */
    private var container: FrameLayout? = null
    private var hidden = false
    private val ad = Ad(AdType.BANNER, "xiaomi", adUnitId)
    private var loaded = false
    /**
     * Set to elapsedRealtime when a banner is dismissed; starting at 0 lets the first banner
     * normally pass the 30-second check at once.
     */
    private var loadTime: Long = 0
    /**
     * Exponent for the retry delay; reset to initialRetryCount after each successful load.
     */
    private var retryCount = initialRetryCount

    init {
        bannerView.onCreate()
    }

    private fun showBanner() {
        container?.visibility = View.VISIBLE
        val bannerViewCount = container?.childCount ?: 0
        // A container that already holds views only needs to be made visible; the SDK show call is
        // made only on an empty container.
        if (bannerViewCount > 0) return
        bannerAd?.show(object : MMBannerAd.AdBannerActionListener {
            override fun onAdShow() {
                val bannerHeight = container?.height ?: 0
                // A container not yet laid out reports height 0, which would overwrite a good
                // stored height, so only positive heights are kept.
                if (bannerHeight > 0) {
                    AdsManager.bannerHeight = bannerHeight
                }
                activity.runOnUiThread { clearContainerBackground() }
                listener.onAdShown(ad)
            }

            override fun onAdDismissed() {
                listener.onAdClosed(ad)
                container?.visibility = View.GONE
                // Destroying and clearing the banner makes isAdValid false until a reload
                // succeeds, and emptying the container lets the next showBanner call show again.
                bannerAd?.destroy()
                bannerAd = null
                container?.removeAllViews()
                loadTime = SystemClock.elapsedRealtime()
                // Posted, so the reload starts after this callback has returned.
                handler.post { reloadAfterDismiss() }
            }

            override fun onAdClicked() {
                listener.onAdClicked(ad)
            }

            override fun onAdRenderFail(errorCode: Int, message: String?) {
                listener.onAdFailedToShow(
                    ad,
                    Exception("banner errorCode:$errorCode, $message")
                )
            }
        })
    }

    private fun clearContainerBackground() {
        container?.setBackgroundColor(Color.WHITE)
    }

    private fun hideContainer() {
        container?.visibility = View.GONE
    }

    private fun addContainerToActivity() {
        activity.addContentView(
            container,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).also { it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL }
        )
    }

    /**
     * COMPLETE is reported as soon as showing is scheduled, before the SDK confirms display
     * through onAdShow.
     */
    fun show(callback: ((AdResult)->Unit)?) {
        if (isAdValid()) {
            handler.post { showBanner() }
            callback?.invoke(AdResult.COMPLETE)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }

    fun hide() {
        // Besides hiding the container, this flag lets a later load error schedule a retry even
        // while a banner is held.
        hidden = true
        handler.post { hideContainer() }
    }

    /**
     * Cleared at the start of each loadBanner and set again only when a non-empty banner list
     * arrives.
     */
    fun isLoaded() = loaded

    // A banner is shown only if at least 30 seconds passed since the last dismiss
    fun isAdValid(): Boolean {
        return bannerAd != null && SystemClock.elapsedRealtime() - loadTime >= 30_000L
    }

    private fun reloadAfterDismiss() {
        loadBanner()
    }

    private fun reloadAfterError() {
        loadBanner()
    }

    fun loadBanner() {
        loaded = false
        if (container == null) {
            // The container is created right away, so the config below can reference it, but it is
            // attached to the activity through the handler.
            container = FrameLayout(activity)
            handler.post { addContainerToActivity() }
        }
        val config = MMAdConfig().apply {
            supportDeeplink = true
            imageWidth = 640
            imageHeight = 320
            viewWidth = 600
            viewHeight = 90
            setBannerContainer(container)
            setBannerActivity(activity)
        }
        bannerView.load(config, object : MMAdBanner.BannerAdListener {
            override fun onBannerAdLoaded(bannerList: List<MMBannerAd>?) {
                // An empty or null list goes down the error path with a local error code, so it
                // gets the same backoff retry.
                if (bannerList.isNullOrEmpty()) {
                    logInfo("banner empty")
                    onBannerAdLoadError(MMAdError(-100))
                } else {
                    bannerAd = bannerList[0]
                    retryCount = initialRetryCount
                    loaded = true
                    listener.onAdLoaded(ad)
                }
            }

            override fun onBannerAdLoadError(error: MMAdError) {
                // Retry only when no banner is held or the banner was hidden
                if (bannerAd == null || hidden) {
                    loaded = false
                    val delayInMillis = TimeUnit.SECONDS.toMillis(
                        2.0.pow(min(maxRetryCount, retryCount++).toDouble()).toLong()
                    )
                    handler.postDelayed({ reloadAfterError() }, delayInMillis)
                }
                listener.onAdFailedToLoad(
                    ad,
                    Exception("errorCode:" + error.errorCode + ", msg:" + error.errorMessage)
                )
            }
        })
    }
}
