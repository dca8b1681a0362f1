/*
 * Resolves a key by trying, in order, the debug override, the platform's value and a STATIC value
 * built from the default, with no local store. Every lookup is logged, passed to the online-params
 * and SDK callbacks, and written back to the platform before it is returned.
 */
package com.ixtafen.config.core

import app.analytics.LogConfig
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import remoteconfig.value.BaseValue
import remoteconfig.value.StringValue

internal class PlatformDataManager(@DataManager.RemoteSource source: Int) : DataManager(source) {

    override fun resolveValue(key: String, defaultValue: String?): BaseValue {
        var value = getDebugValue(key)
        if (value == null) {
            value = platform.getConfigValue(key).let {
                // A blank platform string counts as absent, so it falls through to the default.
                if (it == null || it.getString().isBlank()) {
                    null
                } else {
                    it
                }
            }
            if (value == null) {
                value = StringValue(EwAnalyticsSDK.ValueSource.STATIC, defaultValue)
            }
        }
        LogConfig.apply {
            if (isLoggable()) {
                logInfo("getValue", "[${key}:${value.getString()}]",
                    when (value.getSource()) {
                        EwAnalyticsSDK.ValueSource.STATIC -> "source:static"
                        EwAnalyticsSDK.ValueSource.LOCAL -> "source:local"
                        EwAnalyticsSDK.ValueSource.REMOTE -> "source:remote"
                    }
                )
            }
        }
        // The flag stays set while the listeners run. The online-params listener sees source
        // REMOTE, and the SDK callbacks see LOCAL.
        value.setFlag(true)
        value.setSource(EwAnalyticsSDK.ValueSource.REMOTE)
        EwAnalyticsSDK.getOnlineParams()?.onEvent(key, value)
        value.setSource(EwAnalyticsSDK.ValueSource.LOCAL)
        EwConfigSDK.loadCallback?.onBindingAdded(key, value)
        EwConfigSDK.configCallback?.onEvent(key, value)
        value.setFlag(false)
        // The value returned carries the LOCAL source set above, whatever it started as.
        platform.putValue(key, value, true)
        return value
    }
}
