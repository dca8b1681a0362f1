/*
 * Decorates an AdListener. Each callback first forwards the event to the wrapped listener through
 * the WrapAdListener super call, then logs the event name prefixed with the lowercased ad type.
 * The two failure callbacks log at error level and add the exception message; the rest log at info
 * level.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener

/**
 * Open so subclasses can add behaviour on top of forwarding and logging.
 */
internal open class LoggingAdListener(adListener: AdListener): WrapAdListener(adListener) {

  override fun onAdClicked(ad: Ad) {
    super.onAdClicked(ad)
    // Logging comes after the super call, so the wrapped listener sees the event first.
    logInfo("${ad.type.toString().lowercase()} onAdClicked")
  }

  override fun onAdClosed(ad: Ad) {
    super.onAdClosed(ad)
    logInfo("${ad.type.toString().lowercase()} onAdClosed")
  }

  override fun onAdFailedToLoad(ad: Ad, e: Exception) {
    super.onAdFailedToLoad(ad, e)
    // A null exception message shows up in the log as "null".
    logError("${ad.type.toString().lowercase()} onAdFailedToLoad msg:${e.message}")
  }

  override fun onAdFailedToShow(ad: Ad, e: Exception) {
    super.onAdFailedToShow(ad, e)
    logError("${ad.type.toString().lowercase()} onAdFailedToShow msg:${e.message}")
  }

  override fun onAdLoaded(ad: Ad) {
    super.onAdLoaded(ad)
    logInfo("${ad.type.toString().lowercase()} onAdLoaded")
  }

  override fun onAdRevenue(ad: Ad) {
    super.onAdRevenue(ad)
    logInfo("${ad.type.toString().lowercase()} onAdRevenue")
  }

  override fun onAdRewarded(ad: Ad) {
    super.onAdRewarded(ad)
    logInfo("${ad.type.toString().lowercase()} onAdRewarded")
  }

  override fun onAdShown(ad: Ad) {
    super.onAdShown(ad)
    logInfo("${ad.type.toString().lowercase()} onAdShown")
  }
}
