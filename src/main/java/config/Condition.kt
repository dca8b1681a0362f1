/*
 * Decides whether a config entry applies by checking a time window and then requiring every listed
 * property to match the SDK's current value.
 */
package config

import com.ixtafen.remote_config.EwAnalyticsSDK

data class Condition(val version: Int,
                     val limitEndTime: Boolean? = null,
                     val time: Long = 0,
                     val properties: Map<String, String>? = null) {

    /**
     * A null limitEndTime ignores time; for example, false with time=1000 at now=1000 fails, since
     * it needs now > time.
     */
    fun isValid(): Boolean {
        // true: valid only until time; false: valid only after time
        if (limitEndTime == true && System.currentTimeMillis() > time
                || limitEndTime == false && System.currentTimeMillis() <= time) {
            return false
        }

        // A null map or an empty map passes this check.
        properties?.forEach { (key, expected) ->
            if (expected != EwAnalyticsSDK.propertyValue(key)) {
                return false
            }
        }
        return true
    }
}
