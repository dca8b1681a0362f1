/*
 * Builds a fresh Config on each get call: it starts from the built-in defaults, reads the remote
 * JSON, and lets each key present there override its own switch. A missing key keeps its default,
 * and unparsable JSON falls back to all defaults.
 */
package com.ixtafen.lib.ad.info

import com.ixtafen.config.EwConfigSDK
import org.json.JSONObject

/**
 * Online switches of the noisy ad events. The remote key `ew_ad_event_config` may turn each on or
 * off, e.g. {"onAdLoad": true}; without it the ad_call events are on and the load events off.
 */
class EventOLConfig {

    class Config {
        @JvmField var onAdCallInterstitial = true
        @JvmField var onAdCallVideo = true
        @JvmField var onAdCallBanner = true
        @JvmField var onAdCallSplash = true
        @JvmField var onAdLoadStart = false
        @JvmField var onAdLoadFail = false
        @JvmField var onAdLoad = false
        @JvmField var onAdError = false
    }

    fun get(): Config = Config().apply {
        val json = try {
            // The fallback "{}" parses to an empty object, so an absent remote value leaves every
            // default in place.
            JSONObject(EwConfigSDK.defaultSource.getStringValue("ew_ad_event_config", "{}"))
        } catch (e: Exception) {
            JSONObject()
        }
        // optBoolean also accepts the strings "true" and "false"; any other value keeps the
        // default.
        onAdCallInterstitial = json.optBoolean("onAdCallInterstitial", onAdCallInterstitial)
        onAdCallVideo = json.optBoolean("onAdCallVideo", onAdCallVideo)
        onAdCallBanner = json.optBoolean("onAdCallBanner", onAdCallBanner)
        onAdCallSplash = json.optBoolean("onAdCallSplash", onAdCallSplash)
        onAdLoadStart = json.optBoolean("onAdLoadStart", onAdLoadStart)
        onAdLoadFail = json.optBoolean("onAdLoadFail", onAdLoadFail)
        onAdLoad = json.optBoolean("onAdLoad", onAdLoad)
        onAdError = json.optBoolean("onAdError", onAdError)
    }
}
