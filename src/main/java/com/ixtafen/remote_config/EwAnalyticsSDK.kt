/*
 * Gates lookups behind a global enabled switch and declares the enums naming config sources, value
 * origins and analytics platforms. The deprecated propertyValue sends a user-property read through
 * that gate.
 */
package com.ixtafen.remote_config

import com.ixtafen.event.EwEventSDK
import events.EventActionListener

object EwAnalyticsSDK {
    private var onlineParams: EventActionListener? = null

    /**
     * Read on each resolveValue call, so a change applies to the next lookup.
     */
    var enabled: Boolean = true

    // Runs the action only while enabled, otherwise hands back the default.
    fun <T> resolveValue(default: T, action: () -> T): T {
        return if (enabled) {
            action()
        } else {
            default
        }
    }

    fun getOnlineParams(): EventActionListener? {
        return onlineParams
    }

    enum class RemoteSource {
        FIREBASE,
        UMENG,
        YIFAN,
        CONFIG_JSON_notSupportYet,
        CUSTOM
    }

    enum class ValueSource {
        STATIC, LOCAL, REMOTE
    }

    enum class AnalyticsPlatform {
        FIREBASE,
        UMENG,
        YIFAN
    }

    @JvmStatic
    @Deprecated(
        message = "建议改用EwEventSDK支持",
        replaceWith = ReplaceWith(
            expression = "EwEventSDK.propertyValue",
            imports = ["com.ixtafen.event.EwEventSDK"]
        )
    )
    fun propertyValue(name: String): String? {
        // With the gate off this yields null, the same as a missing property.
        return resolveValue(null) {
            EwEventSDK.getUserProperty(name)
        }
    }
}
