/*
 * Defines the ad module's shared vocabulary: enums for ad kinds, show results, launch steps and
 * event destinations, the Ad holder with optional network data, and the AdListener callback set
 * with a forwarding base class.
 */
package com.ixtafen.sdkx

enum class AdType { VIDEO, INTERSTITIAL, BANNER, NATIVE, SPLASH }

enum class AdResult { COMPLETE, FAIL, REWARD }

enum class LaunchAction { SHOW_POLICY, CHECK_PERMISSIONS, LOGIN, CHECK_REAL_NAME, CHECK_GAME_TIME }

enum class EventEndPoint { YF, ADJUST, UMENG }

/** The revenue of one impression as the network reports it. */
data class AdRevenue(val value: Double, val currencyCode: String)

/** One ad of a network; rawInfo and revenue are filled when the network gives them. */
class Ad(val type: AdType, val networkName: String, val adUnitId: String) {
    /**
     * Both fields start as null and are set only if the network provides the data, so readers must
     * allow null.
     */
    var rawInfo: Any? = null
    var revenue: AdRevenue? = null
}

/** Where a native ad is laid: at the bottom or at the top of the screen. */
class NativeAdParams(val alignBottom: Boolean, val a: Int = 0, val b: Int = 0)

/**
 * Every callback receives the Ad it concerns, and the two failure callbacks also receive the
 * exception that caused them.
 */
interface AdListener {
    fun onAdClicked(ad: Ad)
    fun onAdClosed(ad: Ad)
    fun onAdFailedToLoad(ad: Ad, e: Exception)
    fun onAdFailedToShow(ad: Ad, e: Exception)
    fun onAdLoaded(ad: Ad)
    fun onAdRevenue(ad: Ad)
    fun onAdRewarded(ad: Ad)
    fun onAdShown(ad: Ad)
}

/** Hands every event on to the wrapped listener; subclasses add to it. */
open class WrapAdListener(private val adListener: AdListener) : AdListener {
    /**
     * A subclass overrides only the events it cares about and calls super to keep forwarding them.
     * Events it leaves alone pass straight through to the wrapped listener.
     */
    override fun onAdClicked(ad: Ad) = adListener.onAdClicked(ad)
    override fun onAdClosed(ad: Ad) = adListener.onAdClosed(ad)
    override fun onAdFailedToLoad(ad: Ad, e: Exception) = adListener.onAdFailedToLoad(ad, e)
    override fun onAdFailedToShow(ad: Ad, e: Exception) = adListener.onAdFailedToShow(ad, e)
    override fun onAdLoaded(ad: Ad) = adListener.onAdLoaded(ad)
    override fun onAdRevenue(ad: Ad) = adListener.onAdRevenue(ad)
    override fun onAdRewarded(ad: Ad) = adListener.onAdRewarded(ad)
    override fun onAdShown(ad: Ad) = adListener.onAdShown(ad)
}
