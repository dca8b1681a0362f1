/*
 * Finds ad unit codes of one type ("banner", "interstitial" or "video") in the SDKEasy platform
 * config and hands each code to a callback.
 */
package com.ixtafen.lib.ui.console.helper

import com.ixtafen.easy.SDKEasy

object SdkEasyHelper {

    @JvmStatic
    fun findBannerKey(function: (String?) -> Unit) {
        // The callback runs once per matching unit, so it can fire several times. Null is passed
        // only if no match was seen by the time allUnit returns.
        var isHas = false
        SDKEasy.sdkPlatformConfig.allUnit {
            if (it.type == "banner") {
                function(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function(null)
        }
    }

    @JvmStatic
    fun findInterstitialKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.sdkPlatformConfig.allUnit {
            if (it.type == "interstitial") {
                function(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function(null)
        }
    }

    @JvmStatic
    fun findVideoKey(function: (String?) -> Unit) {
        var isHas = false
        SDKEasy.sdkPlatformConfig.allUnit {
            if (it.type == "video") {
                function(it.code)
                isHas = true
            }
        }
        if (!isHas) {
            function(null)
        }
    }
}
