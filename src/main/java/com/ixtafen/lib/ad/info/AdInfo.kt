/*
 * Mutable holder filled field by field; type defaults to empty, revenue to 0.0 and the rest to
 * null.
 */
package com.ixtafen.lib.ad.info

/** One ad event's ad: its type ("video", "banner", ...), network, unit code and revenue. */
class AdInfo {
    var type: String = ""
    var `object`: Any? = null
    var platform: String? = null
    var code: String? = null
    var revenuePrice: Double = 0.0
    var revenueCurrencyCode: String? = null
    var sceneInfo: SceneInfo? = null
}
