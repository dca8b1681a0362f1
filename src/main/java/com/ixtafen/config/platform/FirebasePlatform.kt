/*
 * Backs configuration with Firebase Remote Config. initialize sets a one-hour minimum fetch
 * interval, marks loadState 1 and fetches. On success it activates the values and loads the
 * inherited cache. Then, on the main thread, it sets loadState 2, clears both callbacks and
 * notifies the listeners. Reads go straight to the Firebase singleton. Without a successful fetch
 * the listeners are not notified by this class.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.analytics.LogConfig
import app.binding.ParamsLoadedListener
import app.remoteconfig.RemoteConfigValue
import app.runtime.MainThreadHandler
import calls.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import remoteconfig.value.ChainedValue

internal class FirebasePlatform : RemoteParamCache() {

    override fun getConfigValue(key: String): ChainedValue? {
        // Firebase returns a value object for any key, even one it does not know, so this method
        // never returns null, unlike the other platforms.
        val value = FirebaseRemoteConfig.getInstance().getValue(key)
        return RemoteConfigValue(value)
    }

    override val dataName: String
        get() = "firebase_config_data"

    override fun initialize(application: Application, listener: CallSet<ParamsLoadedListener>) {
        super.initialize(application, listener)
        // loadState is set before the fetch starts, so it reads 1 until the success path posts 2.
        loadState = 1
        LogConfig.logInfo("initialize Firebase Remote Config")
        val configSettings = FirebaseRemoteConfigSettings.Builder()
        configSettings.setMinimumFetchIntervalInSeconds(60 * 60L) // 1h
        val instance = FirebaseRemoteConfig.getInstance()
        instance.setConfigSettingsAsync(configSettings.build())
        val firebaseRemoteConfig = instance
        instance.fetch().addOnSuccessListener(object : OnSuccessListener<Void> {
            override fun onSuccess(task: Void?) {
                // activate makes the fetched values the ones getValue returns, and it is started
                // before loadParameters runs.
                firebaseRemoteConfig.activate()
                loadParameters()
                // The state change and the listener callbacks run on the main thread, so the
                // success log below may print before them.
                MainThreadHandler.post {
                    loadState = 2
                    LogConfig.logInfo("onParamsLoaded")
                    val callback = EwAnalyticsSDK.getOnlineParams()
                    callback?.onClear()
                    EwConfigSDK.configCallback?.onClear()

                    listener.forEachItem { firstChild ->
                        firstChild.onParamsLoaded()
                    }
                }
                LogConfig.logInfo("initialize Firebase Remote Config Success!")

            }
        })
    }
}
