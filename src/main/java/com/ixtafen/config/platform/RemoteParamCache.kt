/*
 * Caches parameter descriptors parsed from the "params_config" value and uses them to copy bound
 * properties into user properties when remote values are put. loadParameters fills entries; until
 * it runs, putValue returns early and getBoolean yields null.
 */
package com.ixtafen.config.platform

import com.ixtafen.config.core.DataManager
import com.ixtafen.remote_config.EwAnalyticsSDK
import app.params.Param
import remoteconfig.value.BaseValue
import org.json.JSONObject

internal abstract class RemoteParamCache : BasePlatform() {
    val entries = HashMap<String, Param>()

    override fun putValue(key: String, value: BaseValue, fromRemote: Boolean) {
        // Only remote-sourced values trigger reporting; default or local values are ignored.
        if (value.getSource() != EwAnalyticsSDK.ValueSource.REMOTE) return
        val param = entries[key] ?: return
        val propertyName = param.bindProperty ?: return
        if (propertyName == key) return
        // A debug override for the bound property wins over the fetched config value.
        val propertyValue = DataManager.getDebugValue(propertyName) ?: getConfigValue(propertyName)
        val text = propertyValue?.getString()
        if (text == null || text.isEmpty()) return

        if (fromRemote || !param.bindOnlyFirst) reportUserProperty(propertyName, text)
    }

    override fun getBoolean(key: String): Boolean? {
        return entries[key]?.changeValue
    }

    fun loadParameters() {
        val jsonString = (DataManager.getDebugValue("params_config")
            ?: getConfigValue("params_config"))?.getString()
        if (jsonString.isNullOrEmpty()) return

        val json = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            // Malformed JSON leaves the existing entries untouched.
            return
        }
        json.keys().forEach { key ->
            val value = json.optJSONObject(key) ?: return@forEach
            entries[key] = Param.parse(value)
        }
    }
}
