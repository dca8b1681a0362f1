/*
 * Builds an AdListener callback from a loose parameter map, converting adType and adResult to Int
 * and adPlatform to its string form.
 */
package com.ixtafen.status

class AdParamsTrigger(private val params: Map<String, Any>): (com.ixtafen.status.interf.AdListener) -> Unit {
    override fun invoke(it: com.ixtafen.status.interf.AdListener) {
        val type = EwTriggerSDK.getIntParam(params, "adType")
        val result = EwTriggerSDK.getIntParam(params, "adResult")
        val platform = params["adPlatform"]?.toString()
        it.onAdEvent(type, result, platform)
    }
}
