/*
 * Keeps a map from condition keys to string values built by RemoteConditionParser from an "extra
 * config" JSON string, with the parser's random state kept in preferences under
 * "conditionRandomMap". At construction, a background thread takes the instance lock, reads the
 * last saved config and fills randomMap from it. After that, each getRandomValue call, holding the
 * same lock, compares the provider's current string with the held one and reparses only when they
 * differ. The same randomJson object is passed to every parse and written back to preferences
 * after each parse that returns a result.
 */
package com.ixtafen.config.core

import android.app.Application
import com.ixtafen.config.util.RemoteConditionParser
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsPreferencesHelper
import org.json.JSONObject
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue

class ConditionRandomCache(
    application: Application,
    private val provider: () -> String
) {
    private val prefs = AnalyticsPreferencesHelper.create(application)
    /**
     * A corrupt or non-object stored value falls back to an empty object, so construction never
     * throws here.
     */
    private val randomJson = try {
        JSONObject(prefs.getString("conditionRandomMap", "{}"))
    } catch (e: Exception) {
        JSONObject()
    }
    /**
     * Written only inside the init thread's synchronized block and the synchronized getRandomValue
     * path.
     */
    val randomMap = HashMap<String, ChainedValue>()
    var extraConfig = ""

    init {
        // The stored config is parsed on a new thread. Until that thread sets them, extraConfig
        // stays empty and randomMap stays empty; lookups wait while it holds the lock.
        val t = Thread { synchronized(this) {
            extraConfig = prefs.getString("extra_config", "")
            if (extraConfig.isEmpty()) {
                // With nothing saved, the map stays empty until getRandomValue sees a non-empty
                // provider string.
                return@Thread
            }
            try {
                val codes = RemoteConditionParser.parseConfigs(JSONObject(extraConfig), randomJson)
                // A null result or any exception leaves randomMap empty and the random state
                // unsaved.
                if (codes != null) {
                    val editor = prefs.edit()
                    editor.putString("conditionRandomMap", randomJson.toString())
                    editor.apply()
                    for ((key, value) in codes) {
                        randomMap[key] = StringValue(EwAnalyticsSDK.ValueSource.REMOTE, value)
                    }
                }
            } catch (e: Exception) {
            }
        } }
        t.start()
    }

    /**
     * The lock makes a lookup wait for the startup parse and keeps concurrent lookups from
     * reparsing at the same time.
     */
    @Synchronized
    fun getRandomValue(key: String): ChainedValue? {
        applyExtraConfig()
        return randomMap[key]
    }

    private fun applyExtraConfig() {
        val currentConfig = provider()
        // This is plain string equality, so an unchanged config costs no parse and no preference
        // write.
        if (extraConfig != currentConfig) {
            extraConfig = currentConfig

            val editor = prefs.edit()
            // The new config is stored even if parsing fails, so the next startup thread reads the
            // same string.
            editor.putString("extra_config", extraConfig)

            // needClear stays true for an empty config, a parse exception or a null result, so
            // entries from the previous config are dropped.
            var needClear = true
            if (extraConfig.isNotEmpty()) {
                val codes = try {
                    RemoteConditionParser.parseConfigs(JSONObject(currentConfig), randomJson)
                } catch (e: Exception) {
                    null
                }
                if (codes != null) {
                    editor.putString("conditionRandomMap", randomJson.toString())
                    try {
                        randomMap.clear()
                        for ((key, value) in codes) {
                            randomMap[key] = StringValue(EwAnalyticsSDK.ValueSource.REMOTE, value)
                        }
                    } catch (e: Exception) {
                    }
                    needClear = false
                }
            }
            if (needClear) {
                randomMap.clear()
            }
            // apply() saves asynchronously; the in-memory map is already updated.
            editor.apply()
        }

    }
}
