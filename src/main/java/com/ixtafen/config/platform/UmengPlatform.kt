/*
 * Backs configuration with Umeng remote config in manual-update mode. A ConditionRandomCache built
 * from the ew_extra_config param takes priority on reads. initialize registers a listener. When a
 * fetch completes, the listener activates the config. When activation completes, it loads the
 * inherited cache and then, on the main thread, sets loadState 2, clears the online-param
 * callback, notifies the listeners and clears the config callback. getConfigValue falls back to
 * Umeng's own value when the random cache has nothing usable.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.analytics.LogConfig
import app.binding.ParamsLoadedListener
import app.runtime.MainThreadHandler
import calls.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.core.ConditionRandomCache
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsPreferencesHelper
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue

internal class UmengPlatform : RemoteParamCache() {

    override val dataName: String
        get() = "umeng_config_data"

    /**
     * This stays null until initialize runs, so reads before then go straight to Umeng.
     */
    var remoteConfig: ConditionRandomCache? = null

    override fun getConfigValue(key: String): ChainedValue? {
        // A random value counts only when its string is non-empty. Otherwise the lookup falls
        // through to Umeng, and a null from Umeng gives null.
        remoteConfig?.getRandomValue(key)?.takeIf { it.getString().isNotEmpty() }?.let { return it }
        val value = UMRemoteConfig.getInstance()?.getConfigValue(key)
        return if (value != null)
            StringValue(EwAnalyticsSDK.ValueSource.REMOTE, value)
        else null
    }

    override fun initialize(application: Application, listener: CallSet<ParamsLoadedListener>) {
        super.initialize(application, listener)
        LogConfig.logInfo("initialize Umeng Remote Config")

        val remoteConfig = UMRemoteConfig.getInstance()
        remoteConfig.setConfigSettings(
            RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build()
        )
        AnalyticsPreferencesHelper.create(application)
        loadState = 1
        remoteConfig.setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
            override fun onFetchComplete() {
                // Auto-update is off, so activation happens only here, after a fetch has
                // completed.
                remoteConfig.activeFetchConfig()
                LogConfig.logInfo("Umeng Remote Config Fetch Complete!")
            }

            override fun onActiveComplete() {
                loadParameters()
                MainThreadHandler.post {
                    loadState = 2
                    LogConfig.logInfo("onParamsLoaded")
                    val callback = EwAnalyticsSDK.getOnlineParams()
                    callback?.onClear()
                    // Unlike the other platforms, the config callback here is cleared after the
                    // listeners run, not before.
                    listener.forEachItem { firstChild ->
                        firstChild.onParamsLoaded()
                    }
                    EwConfigSDK.configCallback?.onClear()

                }
                LogConfig.logInfo("initialize Umeng Remote Config Success!")
            }
        })
        // The cache is created after the listener is registered. Its lambda supplies the
        // ew_extra_config value, or an empty string when Umeng gives null.
        this.remoteConfig = ConditionRandomCache(application) {
            UMRemoteConfig.getInstance()?.getConfigValue("ew_extra_config") ?: "";
        }
    }
}
