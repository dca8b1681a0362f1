/*
 * A do-nothing AdAdapter: every availability check is false, banner height is 0, and every show
 * returns false without calling its listener, so each show request reports that nothing was shown.
 * add and remove still keep a listener list.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import callback.AdEventCallback
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

/** The adapter until the app sets one: no ads at all. */
class DefaultAdAdapter : AdAdapter<AdInfo> {
    private val listeners = ArrayList<AdEventCallback<AdInfo>>()

    override val platformName: String get() = "default"
    override fun init(app: Application) {}
    override fun addListener(listener: AdEventCallback<AdInfo>) { listeners.add(listener) }
    override fun removeListener(listener: AdEventCallback<AdInfo>) { listeners.remove(listener) }
    override fun getBannerHeight(context: Context) = 0
    override fun hasInterstitial(context: Context) = false
    override fun hasInterstitialVideo(context: Context) = false
    override fun hasVideo(context: Context) = false
    /**
     * Overrides the interface default of true, so this adapter never offers a banner.
     */
    override fun hasBanner(context: Context) = false
    /**
     * hasNativeAd and hasAppOpenAd are not overridden; the interface already returns false for
     * them.
     */
    override fun hasSplash(context: Context) = false
    override fun preload(context: Context, sceneInfo: SceneInfo) {}
    override fun showInterstitial(context: Context, sceneInfo: SceneInfo, listener: AdEventCallback<AdInfo>) = false
    override fun showVideo(context: Context, sceneInfo: SceneInfo, listener: AdEventCallback<AdInfo>) = false
    override fun showSplash(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo, listener: AdEventCallback<AdInfo>) = false
    override fun showBanner(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo) = false
    override fun hideBanner(context: Context, sceneInfo: SceneInfo) {}
    override fun showNative(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo) = false
}
