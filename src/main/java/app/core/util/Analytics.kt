/*
 * Builds an ordered parameter map for a level progress event and passes it with the event name to
 * EventSdk.logMapEvent.
 */
package app.core.util

import app.event.EventSdk

object Analytics {

    fun logProgress(event: String, costTime: Int, flags: String?, level: Int) {
        val map = LinkedHashMap<String, Any>()
        // A zero or negative duration is left out of the map.
        if (costTime > 0) {
            map["time_cost_1"] = costTime
        }
        if (event == "progre_completed") {
            if (!flags.isNullOrEmpty()) {
                map["flags"] = flags
            }
            map["score"] = level
        }
        EventSdk.logMapEvent(event, map)
    }
}
