/*
 * Holds one ads component and one SDK component for the whole process, behind read-only top-level
 * getters. The start-up hook must call both inject functions before anything reads ads or sdkX,
 * because reading an unset lateinit throws UninitializedPropertyAccessException. The inject
 * functions require opting in to InternalApi.
 */
package com.ixtafen.sdkx

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/** The channel's ads, injected at process start. */
interface AdsComponent {
    var bannerHeight: Int
    fun setAdListener(adListener: AdListener)
    fun hasAd(type: AdType): Boolean
    /**
     * The callback may be omitted; null means the caller gets no result.
     */
    fun showAd(type: AdType, callback: ((AdResult) -> Unit)? = null)
    fun hideBanner()
    fun showNative(params: NativeAdParams)
    fun hideNative()
}

/** The channel's launch, compliance, sign-in and analytics layer, injected at process start. */
interface SdkXComponent {
    val channel: String
    fun showPrivatePolicy(activity: Activity)
    fun showTerms(activity: Activity)
    fun checkNetworkAvailable(activity: Activity): Boolean
    fun launchFlow(activity: AppCompatActivity, customFlow: List<LaunchAction>?, function: (LaunchAction, Boolean) -> Unit)
    fun trackEvent(endPoint: EventEndPoint, key: String, map: Map<String, Any?>?)
    fun getOnlineParam(key: String): String
    fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any)
    fun exit(activity: Activity, onExit: () -> Unit)
    fun showRealNameAuthDialog(activity: Activity, callback: (success: Boolean, cancel: Boolean) -> Unit)
    fun checkGameTime(activity: Activity, onTimeUp: () -> Unit): Boolean
}

/** Marks the start-up hook that injects the components. */
@RequiresOptIn
annotation class InternalApi

private lateinit var adsComponent: AdsComponent
private lateinit var sdkXComponent: SdkXComponent

/**
 * The getter reads the backing field on every access, so a later injection replaces the instance
 * for all callers.
 */
val ads: AdsComponent get() = adsComponent
val sdkX: SdkXComponent get() = sdkXComponent

@InternalApi
fun injectAdsComponent(component: AdsComponent) {
    adsComponent = component
}

@InternalApi
fun injectSdkXComponent(component: SdkXComponent) {
    sdkXComponent = component
}
