/*
 * Wraps the AppLovin MAX SDK behind the BaseAdAdapter contract, serving banners, interstitials and
 * rewarded video, and reporting splash, native and app-open ads as unavailable. init starts the
 * SDK with the configured ad unit ids, and preloadAll loads nothing until the initialized flag is
 * true; after that it builds and loads the full-screen ads against the home activity. The
 * readiness checks also trigger reloads: when an ad is not ready, they queue a keyed
 * DelayedManager retry of the matching load method. SDK callbacks arrive at the inner listener
 * classes, which wrap each event in an AdInfo and pass it through ListenerProxy to innerListener;
 * on failure or close, they destroy the held ad and queue a reload. Banner views are kept per
 * activity id and torn down with their activity, while full-screen ads are destroyed only when the
 * activity stack is empty.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import analytics.tags.AdUnits
import analytics.tags.TagHolder
import app.core.ActivityManager
import app.core.DelayedManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import util.ClassLoaderUtil
import callback.AdEventCallback
import java.util.concurrent.atomic.AtomicBoolean

class MaxAdapter @JvmOverloads constructor(
        private val mAdConfig: TagHolder = TagHolder()
) : BaseAdAdapter() {
    /**
     * Holds at most one rewarded instance; null means none has been built or it was destroyed, and
     * loadRewarded rebuilds it on null.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Shared by the interstitial and interstitial_video paths: whichever loader finds it null
     * builds it, and later loads of either kind call loadAd on the same instance.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    private val listenerProxy = ListenerProxy()
    /**
     * Read by preloadAll; while it is false, onCreate loads nothing.
     */
    val initialized = AtomicBoolean(false)
    /**
     * One banner view per activity, keyed by ActivityManager.activityId, so each activity reuses
     * its own view until it is destroyed.
     */
    private val bannerViews: MutableMap<String, MaxAdView> = LinkedHashMap()

    override val platformName: String
        get() = "max"

    /**
     * The configured tags are handed to the SDK as its initialization ad unit ids, and the
     * mediation provider is set on the instance before initializeSdk runs.
     */
    override fun init(app: Application) {
        val settings = AppLovinSdkSettings(app)
        settings.initializationAdUnitIds = mAdConfig.getTags()
        AppLovinSdk.getInstance(settings, app).mediationProvider = "max"
        AppLovinSdk.initializeSdk(app, SdkInitListener(this))
    }

    override fun onCreate(activity: Activity) {
        preloadAll()
    }

    override fun onActivityResume(activity: Activity) {
        //Do nothing.
    }

    override fun onActivityPause(activity: Activity) {
        //Do nothing.
    }

    /**
     * Full-screen ads are created on the home activity, so they are released only once no activity
     * remains, while the closing activity's banner is released every time.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (ActivityManager.isStackEmpty()) {
            destroyRewarded()
            destroyInterstitial()
        }
        destroyBanner(activity)
    }

    /**
     * Removing the entry after destroy means a later getBannerView for the same id builds and
     * loads a fresh view instead of returning a dead one.
     */
    private fun destroyBanner(activity: Activity) {
        val id: String = ActivityManager.activityId(activity)
        val adViews = bannerViews[id]
        if (null != adViews) {
            adViews.destroy()
            bannerViews.remove(id)
        }
    }

    private fun destroyInterstitial() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    private fun destroyRewarded() {
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun preloadAd(context: Context, sceneInfo: SceneInfo) {
        // Do nothing.
    }

    override fun showSplashAd(context: Context, adLayout: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        return false
    }

    /**
     * Returns false when there is no layout or no banner view, which happens when there is no
     * current activity or no "banner" unit. Otherwise it empties the layout, inserts the view and
     * restarts auto-refresh; true can be returned while the view is still loading.
     */
    override fun showBannerAd(context: Context, adLayout: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        if (null == adLayout) {
            return false
        }
        val bannerView = getBannerView()
        if (null != bannerView) {
            adLayout.visibility = View.VISIBLE
            adLayout.removeAllViews()
            adLayout.addView(bannerView)
            bannerView.visibility = View.VISIBLE
            bannerView.startAutoRefresh()
            return true
        }
        return false
    }

    /**
     * Works on the current activity's banner and ignores the context argument. It empties the
     * whole parent container, hides the view and stops refresh, but keeps it in bannerViews so
     * showBannerAd can attach it again.
     */
    override fun hideBannerAd(context: Context, sceneInfo: SceneInfo) {
        val activity = ActivityManager.getNowActivity()
        if (null == activity) {
            return
        }
        val id = ActivityManager.activityId(activity)
        val adViews = bannerViews[id]
        if (null != adViews) {
            adViews.parent?.let {
                if (it is ViewGroup) {
                    it.removeAllViews()
                }
            }
            adViews.visibility = View.GONE
            adViews.stopAutoRefresh()
        }
    }

    /**
     * The first call for an activity creates the view, starts its load, reports a load start and
     * caches it. Later calls return the cached view whether or not that load succeeded.
     */
    private fun getBannerView(): MaxAdView? {
        val activity = ActivityManager.getNowActivity()
        if (null != activity) {
            val id = ActivityManager.activityId(activity)
            return if (bannerViews.containsKey(id)) {
                bannerViews[id]
            } else {
                val adUnit = mAdConfig.getAdUnit("banner")
                return if (null != adUnit) {
                    val adView = MaxAdView(adUnit.code, activity)
                    adView.setRevenueListener(RevenueListener(adUnit))
                    adView.setListener(TJMaxAdViewAdListener(adUnit))

                    // Stretch to the width of the screen for banners to be fully functional
                    val height = getBannerHeight(activity)
                    // The full width and the adaptive height from getBannerHeight give the view
                    // its size before it is attached to a layout.
                    adView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)

                    adView.setExtraParameter("adaptive_banner", "true")
                    adView.loadAd()
                    listenerProxy.onAdLoadStart(createAdInfo(adUnit, null))
                    bannerViews[id] = adView
                    adView
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Takes MAX's adaptive banner height for the current activity and converts it to pixels with
     * ClassLoaderUtil.toPx against the given context.
     */
    override fun getBannerHeight(context: Context): Int {
        val height = MaxAdFormat.BANNER.getAdaptiveSize(ActivityManager.getNowActivity()).height
        return ClassLoaderUtil.toPx(context, height)
    }

    override fun showNativeAd(context: Context, adLayout: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        return false // Not supported
    }

    override fun hasNativeAd(context: Context): Boolean {
        return false // Not supported
    }

    override fun hasAppOpenAd(context: Context): Boolean {
        return false // Not supported
    }

    /**
     * Goes through hasInterstitial, so a show attempt on an unready ad also queues a reload.
     */
    override fun showInterstitialAd(context: Context, sceneInfo: SceneInfo): Boolean {
        if (hasInterstitial(context)) {
            interstitialAd?.showAd()
            return true
        }
        return false
    }

    /**
     * Returns the readiness at the moment of the call. A false result queues a retry keyed
     * "interstitial", so the caller has to ask again later to see a load that finishes afterwards.
     */
    override fun hasInterstitial(context: Context): Boolean {
        val ready = interstitialAd?.isReady ?: false
        if (!ready) {
            DelayedManager.retry("interstitial") {
                loadInterstitial()
            }
        }
        return ready
    }

    /**
     * An existing instance is only reloaded. A new one needs the home activity; when there is
     * none, nothing is built until a later call finds one.
     */
    private fun loadInterstitial() {
        val adUnit = mAdConfig.getAdUnit("interstitial")
        if (null != adUnit) {
            if (null != interstitialAd) {
                interstitialAd?.loadAd()
                return
            }
            ActivityManager.getHomeActivity()?.let {
                val interstitialAd = MaxInterstitialAd(adUnit.code, it)
                interstitialAd.setListener(TJMaxAdViewAdListener(adUnit))
                interstitialAd.setRevenueListener(RevenueListener(adUnit))
                // Load the first ad
                interstitialAd.loadAd()
                this.interstitialAd = interstitialAd
            }
        }
    }

    /**
     * Follows loadInterstitial but takes the "interstitial_video" unit; because it checks the
     * shared field, it builds its own instance only when no interstitial instance exists.
     */
    private fun loadInterstitialVideo() {
        val adUnit = mAdConfig.getAdUnit("interstitial_video")
        if (null != adUnit) {
            if (null != interstitialAd) {
                interstitialAd?.loadAd()
                return
            }
            ActivityManager.getHomeActivity()?.let {
                val interstitialAd = MaxInterstitialAd(adUnit.code, it)
                interstitialAd.setListener(TJMaxAdViewAdListener(adUnit))
                interstitialAd.setRevenueListener(RevenueListener(adUnit))
                // Load the first ad
                interstitialAd.loadAd()
                this.interstitialAd = interstitialAd
            }
        }
    }

    /**
     * Readiness comes from the shared interstitialAd, and the retry is keyed "interstitial_video",
     * so its queued retries are separate from those keyed "interstitial".
     */
    override fun hasInterstitialVideo(context: Context): Boolean {
        val ready = interstitialAd?.isReady ?: false
        if (!ready) {
            DelayedManager.retry("interstitial_video") {
                loadInterstitialVideo()
            }
        }
        return ready
    }

    override fun showVideoAd(context: Context, sceneInfo: SceneInfo): Boolean {
        if (hasVideo(context)) {
            rewardedAd?.showAd()
            return true
        }
        return false
    }

    /**
     * A false result queues a retry keyed "video" that runs loadRewarded.
     */
    override fun hasVideo(context: Context): Boolean {
        val ready = rewardedAd?.isReady ?: false
        if (!ready) {
            DelayedManager.retry("video") {
                loadRewarded()
            }
        }
        return ready
    }

    /**
     * Reports a load start on both the reuse path and the build path, unlike the interstitial
     * loaders. The instance comes from MaxRewardedAd.getInstance for the unit code and home
     * activity.
     */
    private fun loadRewarded() {
        val adUnit = mAdConfig.getAdUnit("video")
        if (null != adUnit) {
            if (null != rewardedAd) {
                rewardedAd?.loadAd()
                listenerProxy.onAdLoadStart(createAdInfo(adUnit, null))
                return
            }
            ActivityManager.getHomeActivity()?.let {
                val rewardedAd = MaxRewardedAd.getInstance(adUnit.code, it)
                rewardedAd.setListener(TJMaxRewardedAdListener(adUnit))
                rewardedAd.setRevenueListener(RevenueListener(adUnit))

                // Load the first rewarded ad
                rewardedAd.loadAd()
                listenerProxy.onAdLoadStart(createAdInfo(adUnit, null))
                this.rewardedAd = rewardedAd
            }
        }
    }

    /**
     * Runs in this order: rewarded, then interstitial, then interstitial_video. When
     * loadInterstitial has built the shared instance, loadInterstitialVideo only calls loadAd on
     * it again.
     */
    fun preloadAll() {
        if (!initialized.get()) {
            return
        }
        loadRewarded()
        loadInterstitial()
        loadInterstitialVideo()
    }

    /**
     * Load-start and load-fail events pass a null ad, which leaves platform and object null; for
     * other events, platform is the MaxAd placement.
     */
    private fun createAdInfo(adUnit: AdUnits.AdUnit, ad: MaxAd?): AdInfo = AdInfo().apply {
        type = adUnit.type
        code = adUnit.code
        platform = ad?.placement
        `object` = ad
    }

    private fun onBannerRetry() {
    }

    /**
     * Every paid-revenue callback becomes an onAdRevenue event carrying the MaxAd that earned it.
     */
    private inner class RevenueListener constructor(private val adParameter: AdUnits.AdUnit) : MaxAdRevenueListener {
        override fun onAdRevenuePaid(ad: MaxAd) {
            listenerProxy.onAdRevenue(createAdInfo(adParameter, ad))
        }
    }

    /**
     * Handles rewarded-ad callbacks. A granted reward sets the proxy's rewarded flag so the
     * following close can report it, and every failure queues another loadRewarded.
     */
    private inner class TJMaxRewardedAdListener(private val adUnit: AdUnits.AdUnit) : MaxRewardedAdListener {

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            listenerProxy.onRewardVerified(createAdInfo(adUnit, ad), true)
        }

        override fun onAdLoaded(ad: MaxAd) {
            listenerProxy.onAdLoaded(createAdInfo(adUnit, ad))
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            listenerProxy.onAdLoadFailed(createAdInfo(adUnit, null), "onAdLoadFailed")
            DelayedManager.retry("video") { loadRewarded() }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listenerProxy.onAdDisplayFailed(createAdInfo(adUnit, ad), "onAdDisplayFailed")
            // Clearing rewardedAd first makes the queued loadRewarded build a new instance instead
            // of reloading the one that failed to show.
            this@MaxAdapter.destroyRewarded()
            DelayedManager.retry("video") { loadRewarded() }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            listenerProxy.onAdDisplayed(createAdInfo(adUnit, ad))
        }

        override fun onAdClicked(ad: MaxAd) {
            listenerProxy.onAdClicked(createAdInfo(adUnit, ad))
        }

        override fun onAdHidden(ad: MaxAd) {
            listenerProxy.onAdHidden(createAdInfo(adUnit, ad))
        }
    }

    /**
     * Serves banner and interstitial units alike, so callbacks branch on adUnit.type where the two
     * need different handling.
     */
    private inner class TJMaxAdViewAdListener constructor(private val adUnit: AdUnits.AdUnit) : MaxAdViewAdListener {

        override fun onAdExpanded(ad: MaxAd) {
            listenerProxy.onAdExpanded(createAdInfo(adUnit, ad))
        }

        override fun onAdCollapsed(ad: MaxAd) {
            listenerProxy.onAdCollapsed(createAdInfo(adUnit, ad), "onAdCollapsed")

        }

        override fun onAdLoaded(ad: MaxAd) {
            listenerProxy.onAdLoaded(createAdInfo(adUnit, ad))
        }

        /**
         * Only full-screen types report a show here, so banner displays raise no onAdShow.
         */
        override fun onAdDisplayed(ad: MaxAd) {
            if (adUnit.type == "interstitial"
                    || adUnit.type == "interstitial_video") {
                listenerProxy.onAdDisplayed(createAdInfo(adUnit, ad))
            }
        }

        /**
         * Destroys the shared instance before queuing both reloads, so whichever retry runs first
         * builds the next instance and the other only reloads it.
         */
        override fun onAdHidden(ad: MaxAd) {
            if (adUnit.type == "interstitial_video"
                    || adUnit.type == "interstitial"
            ) {
                this@MaxAdapter.destroyInterstitial()
                listenerProxy.onAdHidden(createAdInfo(adUnit, ad))
                DelayedManager.retry("interstitial") {
                    loadInterstitial()
                }
                DelayedManager.retry("interstitial_video") {
                    loadInterstitialVideo()
                }
            }
        }

        override fun onAdClicked(ad: MaxAd) {
            listenerProxy.onAdClicked(createAdInfo(adUnit, ad))
        }

        /**
         * For the interstitial types, destroying first clears the shared field so the queued
         * loader builds a new instance.
         */
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            listenerProxy.onAdLoadFailed(createAdInfo(adUnit, null), "onAdLoadFailed")
            when (adUnit.type) {
                "banner" -> {
                    DelayedManager.retry("banner") { onBannerRetry() }

                }
                "interstitial" -> {
                    this@MaxAdapter.destroyInterstitial()
                    DelayedManager.retry("interstitial") { loadInterstitial() }

                }
                "interstitial_video" -> {
                    this@MaxAdapter.destroyInterstitial()
                    DelayedManager.retry("interstitial_video") { loadInterstitialVideo() }
                }
                else -> {
                    //Do nothing.
                }
            }
        }

        /**
         * Unlike a load failure, a display failure reloads at once instead of through
         * DelayedManager.
         */
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listenerProxy.onAdDisplayFailed(createAdInfo(adUnit, ad), "onAdDisplayFailed")
            when (adUnit.type) {
                "interstitial" -> {
                    this@MaxAdapter.destroyInterstitial()
                    loadInterstitial()
                }
                "interstitial_video" -> {
                    this@MaxAdapter.destroyInterstitial()
                    loadInterstitialVideo()
                }
                else -> {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * Turns MAX's events into the adapters' events. A rewarded close carries whether the reward
     * came; a load start is reported when a load is requested.
     */
    private inner class ListenerProxy {
        /**
         * Set by onRewardVerified, then read and reset by onAdHidden, so each close reports only a
         * reward granted since the previous close; interstitial closes read the same flag.
         */
        private var rewarded = false

        fun onAdLoaded(adInfo: AdInfo) {
            innerListener.onAdLoad(adInfo)
        }

        fun onAdRevenue(adInfo: AdInfo) {
            innerListener.onAdRevenue(adInfo)
        }

        /**
         * The only caller here passes true, from onUserRewarded.
         */
        fun onRewardVerified(adInfo: AdInfo, success: Boolean) {
            rewarded = success
            innerListener.onAdReward(adInfo)
        }

        fun onAdLoadFailed(adInfo: AdInfo, msg: String?) {
            innerListener.onAdLoadFail(adInfo, msg)
        }

        fun onAdClicked(adInfo: AdInfo) {
            innerListener.onAdClick(adInfo)
        }

        fun onAdDisplayFailed(adInfo: AdInfo, msg: String?) {
            innerListener.onAdShowFail(adInfo, msg)
        }

        fun onAdLoadStart(adInfo: AdInfo) {
            innerListener.onAdLoadStart(adInfo)
        }

        fun onAdDisplayed(adInfo: AdInfo) {
            innerListener.onAdShow(adInfo)
        }

        /** Expanding and collapsing a banner are not ad events of the adapters. */
        fun onAdExpanded(adInfo: AdInfo) {
        }

        /**
         * Reports the flag, then clears it. For example, a reward followed by a close sends
         * onAdClose(info, true), and the next close with no reward sends false.
         */
        fun onAdHidden(adInfo: AdInfo) {
            innerListener.onAdClose(adInfo, rewarded)
            rewarded = false
        }

        fun onAdCollapsed(adInfo: AdInfo, msg: String?) {
        }
    }
}
