/*
 * Wraps a fixed ad type, result and platform as a function that forwards them to a given
 * AdListener.
 */
package com.ixtafen.status

class AdEventTrigger(private val adType: Int?, private val adResult: Int?, private val adPlatform: String?): (com.ixtafen.status.interf.AdListener) -> Unit {
    override fun invoke(it: com.ixtafen.status.interf.AdListener) {
        it.onAdEvent(adType, adResult, adPlatform)
    }
}
