/*
 * Contract between the caller and one ad network: init once with the Application, query
 * availability per context, preload per scene, then show. Interstitial, video and splash shows
 * take an AdEventCallback, while banner and native shows only return a Boolean. Lifecycle hooks
 * default to no-ops, and the on* forms forward to the onActivity* forms, so an adapter can
 * override just one set.
 */
package com.ixtafen.lib.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import callback.AdEventCallback
import com.ixtafen.lib.ad.info.SceneInfo

/** One ad platform as IxtafenAd drives it. */
interface AdAdapter<T> {
    val platformName: String

    /**
     * Defaults to platformName, so implementations only need to supply that property.
     */
    fun getName(): String = platformName

    fun init(app: Application)

    fun addListener(listener: AdEventCallback<T>)

    fun removeListener(listener: AdEventCallback<T>)

    /**
     * Default returns the context unchanged.
     */
    fun attachContext(context: Context, activity: Activity): Context = context

    fun getBannerHeight(context: Context): Int

    fun hasInterstitial(context: Context): Boolean

    fun hasInterstitialVideo(context: Context): Boolean

    fun hasVideo(context: Context): Boolean

    /** A banner can be asked for by default; the view shows once the network fills it. */
    fun hasBanner(context: Context): Boolean = true

    fun hasSplash(context: Context): Boolean = false

    fun hasNativeAd(context: Context): Boolean = false

    fun hasAppOpenAd(context: Context): Boolean = false

    fun onCreate(activity: Activity) {}

    /**
     * Forwards to onActivityResume; an adapter that overrides onResume itself bypasses that hook.
     */
    fun onResume(activity: Activity) = onActivityResume(activity)

    fun onPause(activity: Activity) = onActivityPause(activity)

    fun onDestroy(activity: Activity) = onActivityDestroyed(activity)

    fun onActivityResume(activity: Activity) {}

    fun onActivityPause(activity: Activity) {}

    fun onActivityDestroyed(activity: Activity) {}

    fun preload(context: Context, sceneInfo: SceneInfo)

    fun showInterstitial(context: Context, sceneInfo: SceneInfo, listener: AdEventCallback<T>): Boolean

    fun showVideo(context: Context, sceneInfo: SceneInfo, listener: AdEventCallback<T>): Boolean

    fun showSplash(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo, listener: AdEventCallback<T>): Boolean

    fun showBanner(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean

    fun hideBanner(context: Context, sceneInfo: SceneInfo)

    fun showNative(context: Context, viewGroup: ViewGroup?, sceneInfo: SceneInfo): Boolean

    /**
     * Optional: defaults to doing nothing, unlike hideBanner, which every adapter must implement.
     */
    fun hideNative(context: Context, sceneInfo: SceneInfo) {}
}
