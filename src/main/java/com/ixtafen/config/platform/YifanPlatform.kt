/*
 * Reads parameters from SDKAgent online params and wraps each non-null string as a remote
 * StringValue. After initialize, and following a 200 ms delay on the main thread, it loads the
 * inherited cache, clears both callbacks and notifies the listeners. loadState is not set in this
 * class.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.analytics.LogConfig
import app.binding.ParamsLoadedListener
import app.runtime.MainThreadHandler
import calls.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.yifants.sdk.SDKAgent
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue

internal class YifanPlatform : RemoteParamCache() {

    override fun getConfigValue(key: String): ChainedValue? {
        val value = SDKAgent.getOnlineParam(key)
        return if (value != null)
            StringValue(EwAnalyticsSDK.ValueSource.REMOTE, value)
        else null
    }

    override fun initialize(application: Application, listener: CallSet<ParamsLoadedListener>) {
        super.initialize(application, listener)
        // The delay is fixed rather than tied to any completion signal from SDKAgent.
        MainThreadHandler.postDelayed({
            loadParameters()
            LogConfig.logInfo("onParamsLoaded")
            val callback = EwAnalyticsSDK.getOnlineParams()
            callback?.onClear()
            EwConfigSDK.configCallback?.onClear()
            listener.forEachItem { it.onParamsLoaded() }
        }, 200)
    }

    override val dataName: String
        get() = "yifan_config_data"
}
