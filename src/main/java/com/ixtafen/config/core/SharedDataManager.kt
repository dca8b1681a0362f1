/*
 * Stores resolved config values as a JSON object in preferences, under the platform's dataName,
 * and mirrors them in an in-memory cache. resolveValue compares the stored (local) value with the
 * remote one, from the debug override or the platform, and chooses which to return and save. On a
 * key's first lookup, and when the stored and remote values differ, listeners are told and may
 * chain a replacement. platform.getBoolean(key) decides the policy: false keeps the stored value,
 * true takes the remote one, and null lets listeners decide. saveValue queues keys that arrive
 * while a write is running.
 */
package com.ixtafen.config.core

import app.analytics.LogConfig
import android.app.Application
import app.binding.ParamsLoadedListener
import calls.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.AnalyticsVersionTracker
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsPreferencesHelper
import org.json.JSONObject
import remoteconfig.value.BaseValue
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue

internal class SharedDataManager(
    application: Application,
    source: EwConfigSDK.RemoteSource,
    listener: CallSet<ParamsLoadedListener>
) : DataManager(when(source) {
    EwConfigSDK.RemoteSource.FIREBASE -> 1
    EwConfigSDK.RemoteSource.UMENG -> 2
    EwConfigSDK.RemoteSource.YIFAN -> 3
    EwConfigSDK.RemoteSource.IXTAFEN -> 5
    EwConfigSDK.RemoteSource.CUSTOM -> 4
}) {
    private val prefs = AnalyticsPreferencesHelper.create(application)
    private val json: JSONObject
    // Holds each key loaded from the stored JSON plus every saved key. saveValue keeps it in step
    // with json.
    val cache = HashMap<String, String>()
    var updating = false
    val pendingKeys = HashSet<String>()

    init {
        // A length of 2 means the stored text is exactly "{}", so nothing is saved under the
        // current name.
        var dataRaw = prefs.getString(platform.dataName, "{}")
        if (AnalyticsVersionTracker.savedVersion < 42
            && dataRaw.length == 2) {
            // fall back to the data stored under the older key
            dataRaw = prefs.getString("config_data", "{}")
            // Data under the older key is copied to the current name only if it is non-empty.
            if (dataRaw.length > 2) {
                val editor = prefs.edit()
                editor.putString(platform.dataName, dataRaw)
                editor.apply()
            }
        }
        json = try {
            JSONObject(dataRaw)
        } catch (e: Exception) {
            JSONObject()
        }
        // optString turns non-string JSON values into their text form.
        json.keys().forEach { key ->
            cache[key] = json.optString(key)
        }
        // The platform is initialized only after the cache has been filled from preferences.
        platform.initialize(application, listener)
    }

    override fun resolveValue(key: String, defaultValue: String?): BaseValue {
        // Null means this key has never been saved.
        val localValue = cache[key]?.run {
            StringValue(EwAnalyticsSDK.ValueSource.LOCAL, this)
        }
        var remoteValue = getDebugValue(key).let { debug ->
            debug ?: platform.getConfigValue(key).let {
                if (it == null || it.getString().isBlank()) {
                    null
                } else {
                    it
                }
            }
        }
        var value: ChainedValue
        if (localValue == null) {
            value = remoteValue ?: StringValue(
                EwAnalyticsSDK.ValueSource.STATIC,
                defaultValue
            )
            // Listeners are skipped only when the platform flag is true and a remote value exists.
            // A false or null flag, or a missing remote value, notifies them.
            if (!(platform.getBoolean(key) == true && remoteValue != null)) {
                // nothing stored yet for this key: let the listeners see the value
                value.setFlag(true)
                value.setSource(EwAnalyticsSDK.ValueSource.REMOTE)
                EwAnalyticsSDK.getOnlineParams()?.onEvent(key, value)
                value.setSource(EwAnalyticsSDK.ValueSource.LOCAL)
                EwConfigSDK.configCallback?.onEvent(key, value)
                EwConfigSDK.loadCallback?.onBindingAdded(key, value)
                value.setFlag(false)
                // A listener may chain a replacement through takeNext. Without one, the original
                // value is kept.
                value = value.takeNext() ?: value
            }
            // The default is stored, so the next lookup takes the stored-value branch. For
            // example, with no remote value and default "5", "5" is saved, and the next call finds
            // "5" locally.
            if (value.getSource() == EwAnalyticsSDK.ValueSource.STATIC && defaultValue != null) {
                saveValue(key, defaultValue)
            } else {
                saveValue(key, value.getString())
            }
        } else {
            if (remoteValue != null) {
                // the remote value differs from the stored one
                if (remoteValue.getSource() == EwAnalyticsSDK.ValueSource.REMOTE
                    && localValue.getString() != remoteValue.getString()) {
                    when (platform.getBoolean(key)) {
                        false -> {
                            // The stored value wins and nothing is written.
                            remoteValue = localValue
                        }

                        true -> {
                            // report the change and keep the remote value
                            EwConfigSDK.configCallback?.onEventWithParams(
                                key,
                                remoteValue,
                                localValue
                            )
                            EwConfigSDK.loadCallback?.onBindingChanged(key, remoteValue, localValue)
                            saveValue(key, remoteValue.getString())
                        }

                        else -> {
                            // let the listeners see the change; they may replace the value
                            remoteValue.setFlag(true)
                            remoteValue.setSource(EwAnalyticsSDK.ValueSource.REMOTE)
                            EwAnalyticsSDK.getOnlineParams()?.onEventWithParams(
                                key,
                                remoteValue,
                                localValue
                            )
                            remoteValue.setSource(EwAnalyticsSDK.ValueSource.LOCAL)
                            EwConfigSDK.configCallback?.onEventWithParams(
                                key,
                                remoteValue,
                                localValue
                            )
                            EwConfigSDK.loadCallback?.onBindingChanged(key, remoteValue, localValue)
                            remoteValue.setFlag(false)

                            val next = remoteValue.takeNext()
                            if (next != null) {
                                remoteValue = next
                            }

                            // Written only if the final text still differs from the stored text.
                            if (remoteValue.getString() != localValue.getString()) {
                                saveValue(key, remoteValue.getString())
                            }
                        }
                    }
                } else {
                    // Equal text, or a non-REMOTE source, is saved again as is.
                    saveValue(key, remoteValue.getString())
                }
                value = remoteValue
            } else {
                // retrieve local value
                value = localValue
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
        // The third argument is true only on a key's first lookup.
        platform.putValue(key, value, localValue == null)
        return value
    }

    // Always updates the cache. A call that arrives while a write is running only queues its key.
    // Queued keys are copied from the cache into json at the start of the next call that writes,
    // so they stay unsaved until then.
    fun saveValue(key: String, value: String) {
        cache[key] = value
        if (updating) {
            pendingKeys.add(key)
            return
        }
        updating = true
        try {
            if (pendingKeys.isNotEmpty()) {
                // The queue is copied and cleared before use, so keys added during the flush wait
                // for a later call.
                val keysToFlush = HashSet<String>(pendingKeys)
                pendingKeys.clear()
                keysToFlush.forEach {
                    val updateValue = cache[it]
                    if (updateValue != null) {
                        json.put(it, updateValue)
                    }
                }
            }
            json.put(key, value)
            val editor = prefs.edit()
            editor.putString(platform.dataName, json.toString())
            editor.apply()
        } catch (ignore: Exception) {
        }
        // Reset after the try block, because the catch swallows every exception and control always
        // reaches this line.
        updating = false
    }

}
