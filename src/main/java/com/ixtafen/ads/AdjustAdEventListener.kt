/*
 * Wraps an ad listener and sends an Adjust event for each shown or clicked ad. The event carries
 * the ad's unit id, lowercase type, network name, an event code and a timestamp in seconds. Each
 * override first passes the callback to the wrapped listener and then calls trackAdEvent.
 * trackAdEvent builds the Adjust event, logs the same fields when logging is on, and hands the
 * event to Adjust.
 */
package com.ixtafen.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.WrapAdListener
import java.util.Locale

internal open class AdjustAdEventListener(
    private val eventId: String,
    adListener: AdListener
) : WrapAdListener(adListener) {

    private fun trackAdEvent(ad: Ad, adEvent: String) {
        val adjustEvent = AdjustEvent(eventId).apply {
            addCallbackParameter("ad_pid", ad.adUnitId)
            addCallbackParameter("ad_adtype", ad.type.toString().lowercase(Locale.ROOT))
            addCallbackParameter("ad_adnet", ad.networkName)
            addCallbackParameter("ad_event", adEvent)
            // Milliseconds divided by 1000 give whole seconds since the epoch, so 12345 ms becomes
            // 12.
            addCallbackParameter("ad_date", (System.currentTimeMillis() / 1000).toInt().toString())
        }
        if (isLogEnabled) {
            val map = mapOf(
                "ad_pid" to ad.adUnitId,
                "ad_adtype" to ad.type.toString().lowercase(Locale.ROOT),
                "ad_adnet" to ad.networkName,
                "ad_event" to adEvent,
                "ad_date" to (System.currentTimeMillis() / 1000).toInt().toString()
            )
            // The log line is "adLtv " followed by key:value pairs, each ending in a space, in the
            // map's insertion order.
            val sb = StringBuilder("adLtv ")
            for (key in map.keys) {
                sb.append(key)
                sb.append(":")
                sb.append(map[key])
                sb.append(" ")
            }
            logInfo(sb.toString())
        }
        Adjust.trackEvent(adjustEvent)
    }

    override fun onAdClicked(ad: Ad) {
        super.onAdClicked(ad)
        trackAdEvent(ad, EVENT_AD_CLICKED)
    }

    override fun onAdShown(ad: Ad) {
        super.onAdShown(ad)
        trackAdEvent(ad, EVENT_AD_SHOWN)
    }
}

private const val EVENT_AD_SHOWN = "1"
private const val EVENT_AD_CLICKED = "2"
