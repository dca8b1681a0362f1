/*
 * Parses the units once, on first use, and keeps them in resource order; getAdUnit returns the
 * first unit of a type and allUnit visits each one.
 */
package analytics.tags

import config.AppConfig

/**
 * The ad units of the mediation platform, by type ("banner", "interstitial", "video", ...), read
 * from the string array `ixtafen_ad_units` whose items are "type:code".
 */
open class AdUnits {

    class AdUnit(var type: String, var code: String)

    private val units: List<AdUnit> by lazy {
        val context = AppConfig.context
        val id = context.resources.getIdentifier("ixtafen_ad_units", "array", context.packageName)
        /**
         * An absent resource gives id 0 and no units. The limit of 2 keeps later colons in the
         * code, so "video:a:b" has type video and code "a:b"; an item without a colon is dropped.
         */
        if (id == 0) emptyList() else context.resources.getStringArray(id).mapNotNull { item ->
            item.split(":", limit = 2).takeIf { it.size == 2 }?.let { AdUnit(it[0], it[1]) }
        }
    }

    fun getAdUnit(type: String): AdUnit? = units.firstOrNull { it.type == type }

    fun allUnit(call: (AdUnit) -> Unit) = units.forEach(call)
}
