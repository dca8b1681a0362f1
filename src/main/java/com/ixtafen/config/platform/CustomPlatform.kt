/*
 * Reads parameters through the host-supplied EwConfigSDK.valueCallback and wraps each string as a
 * remote StringValue. Once initialize has run, and after a 200 ms delay on the main thread, it
 * loads the inherited cache, clears both callbacks and notifies every listener.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.analytics.LogConfig
import app.binding.ParamsLoadedListener
import calls.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import app.runtime.MainThreadHandler
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue

internal class CustomPlatform : RemoteParamCache() {

    override fun getConfigValue(key: String): ChainedValue? {
        val callback = EwConfigSDK.valueCallback
        if (callback != null) {
            // A missing callback and a null param both give null.
            return callback.getOnlineParam(key)?.let { StringValue(EwAnalyticsSDK.ValueSource.REMOTE, it) }
        }
        return null
    }

    override fun initialize(application: Application, listener: CallSet<ParamsLoadedListener>) {
        super.initialize(application, listener)
        // The listeners are notified after a fixed delay rather than on any load signal, and
        // loadState is not set in this class.
        MainThreadHandler.postDelayed({
            loadParameters()
            LogConfig.logInfo("onParamsLoaded")
            val callback = EwAnalyticsSDK.getOnlineParams()
            // Both callbacks are cleared before the listeners are notified.
            callback?.onClear()
            EwConfigSDK.configCallback?.onClear()
            listener.forEachItem { it.onParamsLoaded() }
        }, 200)
    }

    override val dataName: String
        get() = "custom_config_data"
}
