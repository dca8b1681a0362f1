/*
 * Connects a concrete ad implementation's show, hide and preload methods to the common AdAdapter
 * interface, and routes every ad event to the interested callbacks. Each show method first records
 * a scene in SceneHolder under a fixed type key, then calls the matching abstract method.
 * Subclasses report events through innerListener. Each of its callbacks goes through
 * notifyListeners, which finds the scene by adInfo.type, attaches that scene's info to the event
 * and delivers it. The scene is dropped when its ad closes or fails to show, and the banner scene
 * is dropped when the banner is hidden.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.core.SceneHolder
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import callback.AdEventCallback

abstract class BaseAdAdapter : AdAdapter<AdInfo> {

    abstract fun showBannerAd(
        context: Context,
        viewGroup: ViewGroup?,
        sceneInfo: SceneInfo
    ): Boolean

    abstract fun showInterstitialAd(context: Context, sceneInfo: SceneInfo): Boolean

    abstract fun showNativeAd(
        context: Context,
        viewGroup: ViewGroup?,
        sceneInfo: SceneInfo
    ): Boolean

    abstract fun showSplashAd(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean

    abstract fun showVideoAd(context: Context, sceneInfo: SceneInfo): Boolean

    abstract fun hideBannerAd(context: Context, sceneInfo: SceneInfo)

    abstract fun preloadAd(context: Context, sceneInfo: SceneInfo)

    /**
     * Copy-on-write, so listeners can be added or removed while an event is being delivered
     * without disturbing the iteration.
     */
    val listeners = CopyOnWriteArrayList<AdEventCallback<AdInfo>>()

    /**
     * The one event sink that subclasses report into, so scene lookup and fan-out happen in a
     * single place.
     */
    val innerListener = InnerOnAdListener()

    inner class InnerOnAdListener: AdEventCallback<AdInfo> {

        override fun onAdShow(adInfo: AdInfo) {
            notifyListeners(adInfo) { it.onAdShow(adInfo) }
        }

        override fun onAdShowFail(adInfo: AdInfo, msg: String?) {
            notifyListeners(adInfo) { it.onAdShowFail(adInfo, msg) }
            // Removed only after delivery, so the scene's own callback still receives the failure.
            // Later events of this type find no scene.
            SceneHolder.remove(adInfo.type)
        }

        override fun onAdClick(adInfo: AdInfo) {
            notifyListeners(adInfo) { it.onAdClick(adInfo) }
        }

        override fun onAdLoad(adInfo: AdInfo) {
            notifyListeners(adInfo) { it.onAdLoad(adInfo) }
        }

        override fun onAdLoadStart(adInfo: AdInfo) {
            notifyListeners(adInfo) { it.onAdLoadStart(adInfo) }
        }

        override fun onAdLoadFail(adInfo: AdInfo, msg: String?) {
            notifyListeners(adInfo) { it.onAdLoadFail(adInfo, msg) }
        }

        override fun onAdClose(adInfo: AdInfo, isRewarded: Boolean) {
            notifyListeners(adInfo) { it.onAdClose(adInfo, isRewarded) }
            // Same order as on a show failure: the scene callback learns of the close, including
            // isRewarded, before the scene is discarded.
            SceneHolder.remove(adInfo.type)
        }

        override fun onAdRevenue(adInfo: AdInfo) {
            notifyListeners(adInfo) { it.onAdRevenue(adInfo) }
        }

        override fun onAdReward(adInfo: AdInfo) {
            notifyListeners(adInfo) { it.onAdReward(adInfo) }
        }

        override fun onAdError(adInfo: AdInfo, msg: String?) {
            notifyListeners(adInfo) { it.onAdError(adInfo, msg) }
        }

    }

    override fun preload(context: Context, sceneInfo: SceneInfo) {
        preloadAd(context, sceneInfo)
    }

    override fun showInterstitial(context: Context, sceneInfo: SceneInfo, listener: AdEventCallback<AdInfo>): Boolean {
        // Scenes are keyed by these literal strings, and notifyListeners looks them up by
        // adInfo.type. An AdInfo's type must therefore use the same strings for its events to
        // reach the scene callback.
        SceneHolder.create("interstitial", sceneInfo, listener)
        return showInterstitialAd(context, sceneInfo)
    }

    override fun showSplash(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo, listener: AdEventCallback<AdInfo>): Boolean {
        SceneHolder.create("splash", sceneInfo, listener)
        return showSplashAd(context, viewGroup, sceneInfo)
    }

    override fun showVideo(context: Context, sceneInfo: SceneInfo, listener: AdEventCallback<AdInfo>): Boolean {
        SceneHolder.create("video", sceneInfo, listener)
        return showVideoAd(context, sceneInfo)
    }

    override fun showBanner(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        // Banner scenes carry no callback, so banner events reach only the registered listeners,
        // though they still get the scene's info attached.
        SceneHolder.create("banner", sceneInfo, null)
        return showBannerAd(context, viewGroup, sceneInfo)
    }

    override fun showNative(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        // No scene is created here. A native event gets a scene callback and scene info only if a
        // scene already exists under its type.
        return showNativeAd(context, viewGroup, sceneInfo)
    }

    override fun hideBanner(context: Context, sceneInfo: SceneInfo) {
        hideBannerAd(context, sceneInfo)
        // Removed after the subclass hides the banner, so the scene stays attached to any events
        // raised during hiding.
        SceneHolder.remove("banner")
    }

    override fun addListener(listener: AdEventCallback<AdInfo>) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AdEventCallback<AdInfo>) {
        listeners.remove(listener)
    }

    // The scene's own callback is notified first, then a snapshot of the registered listeners
    fun notifyListeners(info: AdInfo, function: (AdEventCallback<AdInfo>) -> Unit) {
        val scene = SceneHolder.find(info.type)
        // Overwrites the field on the event object itself, setting it to null when no scene is
        // held for this type.
        info.sceneInfo = scene?.sceneInfo
        scene?.adCallback?.apply(function)
        ArrayList<AdEventCallback<AdInfo>>().apply {
            addAll(listeners)
        }.forEach(function)
    }

    override fun attachContext(context: Context, activity: Activity): Context {
        return AdActivityHelper.wrapContext(this, context, activity)
    }

    override fun onActivityResume(activity: Activity) {
        AdActivityHelper.onActivityResume(this, activity)
    }

    override fun onActivityPause(activity: Activity) {
        AdActivityHelper.onActivityPause(this, activity)
    }
}
