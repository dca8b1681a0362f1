/*
 * Logs one event named after the test, with a single value parameter, using the app-wide context
 * from AppConfig.
 */
package com.ixtafen.lib.config

import com.ixtafen.event.EwEventSDK
import config.AppConfig

/** Events of the app's A/B tests, sent to the chosen analytics platform with their value. */
object IxtafenABTest {
    @JvmStatic
    fun event(name: String, value: String) {
        EwEventSDK.logEventWithMap(AppConfig.context, name, mapOf("value" to value))
    }
}
