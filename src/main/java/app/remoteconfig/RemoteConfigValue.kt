/*
 * Adapts a Firebase Remote Config value to ChainedValue, with each typed default getter delegating
 * to the proxy's conversions.
 */
package app.remoteconfig

import com.ixtafen.remote_config.EwAnalyticsSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import remoteconfig.value.ChainedValue

internal class RemoteConfigValue(val proxy: FirebaseRemoteConfigValue) : ChainedValue() {
    override fun defaultBoolean() = proxy.asBoolean()

    override fun defaultDouble() = proxy.asDouble()

    /**
     * Float and Int are narrowed from the double and long conversions.
     */
    override fun defaultFloat() = proxy.asDouble().toFloat()

    override fun defaultInt() = proxy.asLong().toInt()

    override fun defaultLong() = proxy.asLong()

    override fun defaultString() = proxy.asString()

    /**
     * Firebase reports 0 for static, 1 for default and 2 for remote values; the default maps to
     * LOCAL, and any other code also falls back to LOCAL.
     */
    override fun defaultSource() = when (proxy.source) {
        0 -> EwAnalyticsSDK.ValueSource.STATIC
        1 -> EwAnalyticsSDK.ValueSource.LOCAL
        2 -> EwAnalyticsSDK.ValueSource.REMOTE
        else -> EwAnalyticsSDK.ValueSource.LOCAL
    }
}
