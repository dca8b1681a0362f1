/*
 * Evaluates filter conditions over status values and resolves each parameter to the first
 * conditional value whose filters all hold. loadConfig must run first: it registers this object as
 * a status listener, feeds the "variables" and "filters" sections to JsonParser.applyRules with
 * conditionStatus, statusPool and activeFilters, and replaces parameters. Afterwards notifyStatus
 * re-evaluates only the filters that depend on a changed key and writes their outcomes into
 * conditionStatus, which resolveValue reads. findValue supplies status values, checking
 * conditionStatus, then statusPool, then EwStatusSDK.
 */
package com.ixtafen.config.util

import app.callbacks.StatusCallback
import app.params.AssociatedParam
import app.params.IxtafenParam
import app.params.IxtafenParamValue
import app.util.KeyBitSet
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.status.EwStatusSDK
import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.MemoryStatusPool
import com.ixtafen.status.imp.SpStatusPool
import com.ixtafen.status.imp.StatusPool
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue
import org.json.JSONObject

class IxtafenParse: StatusCallback {
    /**
     * Receives the experiment and variant whenever resolveValue returns a value marked as an A/B
     * test.
     */
    var onValueChanged: ((String, String) -> Unit)? = null
    val conditionStatus = MemoryStatusPool()
    val statusPool = SpStatusPool("ew_config_status_pool")
    val activeFilters = HashMap<String, AssociatedParam>()
    var parameters = HashMap<String, IxtafenParam>()

    override fun notifyStatus(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?) {
        if (activeFilters.isEmpty()) return

        val keyIndex = KeyBitSet.indexOf(key)
        // Iterates a copy because filters may be removed from activeFilters inside the loop.
        HashMap(activeFilters).forEach { entry ->
            val key = entry.key
            val param = entry.value
            // Only re-evaluate filters that depend on the changed status key
            if (KeyBitSet.testBit(param.array, keyIndex)) {
                // Collects every field the match consults, so the dependency bitset tracks the
                // keys used this time.
                val fields = HashSet<String>()
                conditionStatus.setBoolean(key, JsonParser.matchesDocument(param.json) {
                    fields.add(it)
                    findValue(it)
                })
                if (fields.isNotEmpty()) {
                    param.array = KeyBitSet.toBitSet(fields)
                } else {
                    // A filter that read no fields can never change again, so it is dropped; the
                    // listener goes away once none remain.
                    activeFilters.remove(key)
                    if (activeFilters.isEmpty()) {
                        EwTriggerSDK.statusListeners.unregister(this)
                    }
                }
            }
        }
    }

    fun resolveValue(key: String): ChainedValue? {
        val param = parameters[key] ?: return null
        loop@ for (value in param.values) {
            for (item in value.filters) {
                // A filter that is false or missing skips to the next conditional value; e.g.
                // filters ["a","b"] with a true and b unset fall through.
                if (conditionStatus.getBoolean(item) != true) continue@loop
            }
            value.abTest?.let {
                onValueChanged?.invoke(it.first, it.second)
            }
            return StringValue(EwAnalyticsSDK.ValueSource.REMOTE, value.value)
        }
        // With no matching conditional value the default is returned; null means the key is
        // unknown.
        return StringValue(EwAnalyticsSDK.ValueSource.REMOTE, param.defaultValue)
    }

    fun findValue(key: String): Any? {
        return conditionStatus.getValue(key) ?: statusPool.getValue(key) ?: EwStatusSDK.getValue(key)
    }

    fun loadConfig(json: JSONObject) {
        // Other config types are ignored, leaving the previous filters and parameters in place.
        if (json.optString("type") != "filters") return

        activeFilters.clear()
        EwTriggerSDK.statusListeners.register(this)

        val filters = json.optJSONObject("variables")
        if (filters != null) {
            JsonParser.applyRules(filters, conditionStatus, statusPool, activeFilters, this) { findValue(it) }
        }

        json.optJSONObject("filters")?.let {
            JsonParser.applyRules(it, conditionStatus, statusPool, activeFilters, this) { findValue(it) }
        }

        json.optJSONObject("parameters")?.let {
            val keys = it.keys()
            val map = HashMap<String, IxtafenParam>()
            keys.forEach { key ->
                it.optJSONObject(key)?.let { param ->
                    map[key] = parseParameter(param)
                }
            }
            // The parameter map is swapped whole, and only when the section exists.
            parameters = map
        }
    }

    fun parseParameter(obj: JSONObject): IxtafenParam {
        val array = obj.optJSONArray("conditionalValues")
        // A missing defaultValue becomes an empty string.
        val defaultValue = obj.opt("defaultValue")?.toString() ?: ""

        val values = if (array == null || array.length() <= 0) {
            ArrayList<IxtafenParamValue>(0)
        } else {
            ArrayList<IxtafenParamValue>(array.length()).also { list ->
                repeat(array.length()) { index ->
                    val item = array.optJSONObject(index) ?: return@repeat
                    // Entries without a filters array are skipped; an empty array matches
                    // unconditionally in resolveValue.
                    val filters = item.optJSONArray("filters") ?: return@repeat
                    val value = item.opt("value")?.toString() ?: ""
                    val filtersArray = Array(filters.length()) { i -> filters.optString(i) ?: "" }
                    var abTest: Pair<String, String>? = null
                    if (item.optBoolean("abtest")) {
                        val exp = item.optString("exp")
                        val variant = item.optString("variant")
                        if (exp.isNotEmpty() && variant.isNotEmpty()) {
                            abTest = Pair(exp, variant)
                        }
                    }
                    list.add(IxtafenParamValue(value, filtersArray, abTest))
                }
            }
        }

        return IxtafenParam(defaultValue, values)
    }
}
