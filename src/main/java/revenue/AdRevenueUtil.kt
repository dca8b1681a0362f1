/*
 * Turns a network's raw revenue object into a double eCPM, recursing once into a map or JSON
 * entry.
 */
package revenue

import org.json.JSONObject

/**
 * For example, a map holding "price" as " 1.5 " yields 1.5 through the trimmed String branch.
 */
object AdRevenueUtil {
    /**
     * The eCPM (revenue per thousand impressions) of a network's raw ad object: a number as it is,
     * a numeric text, or the "ecpm" or "price" entry of a map or JSON object; 0 otherwise.
     */
    @JvmStatic
    fun revenueOf(obj: Any?): Double = when (obj) {
        is Number -> obj.toDouble()
        is String -> obj.trim().toDoubleOrNull() ?: 0.0
        is Map<*, *> -> revenueOf(obj["ecpm"] ?: obj["price"])
        is JSONObject -> revenueOf(obj.opt("ecpm") ?: obj.opt("price"))
        else -> 0.0
    }
}
