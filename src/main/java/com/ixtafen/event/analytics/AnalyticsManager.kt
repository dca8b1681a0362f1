/*
 * Sends analytics events and user properties to the Firebase, Umeng and Yifan SDKs, then to the
 * registered EventLogger listeners, the debug log and EwEventSDK.listener. At construction it
 * checks which SDK classes can be loaded. enablePlatforms switches chosen platforms on, and each
 * isXActive check combines those flags with EwEventSDK's onlyThisPlatform settings. Default event
 * parameters are kept in a concurrent map. Firebase receives them through
 * setDefaultEventParameters, while Umeng and Yifan receive them merged into each event's parameter
 * map. User properties are also mirrored into EwStatusSDK.
 */
package com.ixtafen.event.analytics

import android.content.Context
import android.os.Bundle
import analytics.api.EventLogger
import analytics.debug.DebugEventLog
import calls.CallSet
import com.ixtafen.event.EwEventSDK
import com.ixtafen.remote_config.exception.EwAnalyticsException
import com.ixtafen.status.EwStatusSDK
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.ConcurrentHashMap

@Suppress("MemberVisibilityCanBePrivate")
open class AnalyticsManager(private val listeners: CallSet<EventLogger>) {
    val propertiesMap = HashMap<String, String>()
    /**
     * Concurrent map of parameters added to every event; the full current set is re-sent to
     * Firebase whenever it changes.
     */
    private val defaultEventParams = ConcurrentHashMap<String, Any>()

    var firebaseAvailable = false
    var umengAvailable = false
    var yifanAvailable = false

    var firebaseEnabled = false
    var umengEnabled = false
    var yifanEnabled = false

    init {
        checkLibraries()
    }

    fun addDefaultEventParameter(context: Context, key: String, value: Any) {
        defaultEventParams[key] = value
        if (isFirebaseActive()) {
            FirebaseAnalytics.getInstance(context)
                .setDefaultEventParameters(defaultEventParams.toBundle())
        }
        DebugEventLog.logInfo("addDefaultEventParameters", "key:$key", "value:$value")
    }

    /**
     * Converts to a Bundle using the matching typed put for Int, String, Boolean, Double, Float
     * and Long; any other value is stored as its toString().
     */
    private fun Map<String, Any>.toBundle(): Bundle {
        return Bundle().apply {
            for ((k, v) in this@toBundle) {
                when (v) {
                    is Int -> putInt(k, v)
                    is String -> putString(k, v)
                    is Boolean -> putBoolean(k, v)
                    is Double -> putDouble(k, v)
                    is Float -> putFloat(k, v)
                    is Long -> putLong(k, v)
                    else -> putString(k, v.toString())
                }
            }
        }
    }

    /**
     * Writes the Bundle's entries into the given map and returns that same map; a key whose value
     * is null is skipped, and a Bundle key replaces a default parameter with the same key.
     */
    private fun Bundle.copyToMap(map: HashMap<String, Any?>): HashMap<String, Any?> {
        for (key in keySet()) {
            get(key)?.let {
                map[key] = it
            }
        }
        return map
    }

    // Detects which analytics SDKs are present on the classpath
    private fun checkLibraries() {
        // If loading the class throws anything, runCatching swallows it and the flag stays false,
        // so the matching SDK is never called.
        runCatching { FirebaseAnalytics::class.java }.onSuccess {
            firebaseAvailable = true
        }
        runCatching { MobclickAgent::class.java }.onSuccess {
            umengAvailable = true
        }
        runCatching { YFDataAgent::class.java }.onSuccess {
            yifanAvailable = true
        }
    }

    /**
     * Platforms are checked in the order Firebase, Umeng, Yifan, and the first requested one whose
     * library is missing throws EwAnalyticsException; flags already set before that point stay
     * true.
     */
    fun enablePlatforms(platforms: Array<EwEventSDK.EventPlatform>) {
        if (platforms.contains(EwEventSDK.EventPlatform.FIREBASE)) {
            firebaseEnabled = if (firebaseAvailable) {
                true
            } else {
                throw EwAnalyticsException("未集成com.google.firebase:firebase-analytics依赖库")
            }
        }
        if (platforms.contains(EwEventSDK.EventPlatform.UMENG)) {
            umengEnabled = if (umengAvailable) {
                true
            } else {
                throw EwAnalyticsException("未集成com.umeng.umsdk:common依赖库")
            }
        }
        if (platforms.contains(EwEventSDK.EventPlatform.YIFAN)) {
            yifanEnabled = if (yifanAvailable) {
                true
            } else {
                throw EwAnalyticsException("未集成com.fineboost.sdk:dataacqu依赖库")
            }
        }
    }

    /**
     * Firebase is active whenever its onlyThisPlatform is set, even if it was never enabled; if
     * Umeng or Yifan is the sole platform it is off; otherwise it follows firebaseEnabled. The
     * library must be available in every case.
     */
    fun isFirebaseActive(): Boolean {
        return firebaseAvailable
                && when {
                    EwEventSDK.firebasePlatform.onlyThisPlatform -> true
                    !EwEventSDK.umengPlatform.onlyThisPlatform && !EwEventSDK.yifanPlatform.onlyThisPlatform -> firebaseEnabled
                    else -> false
                }
    }

    /**
     * Same rule as Firebase, but the global umengSuppressed flag also turns Umeng off unless Umeng
     * itself is marked onlyThisPlatform.
     */
    fun isUmengActive(): Boolean {
        return umengAvailable
                && when {
                    EwEventSDK.umengPlatform.onlyThisPlatform -> true
                    !umengSuppressed && !EwEventSDK.firebasePlatform.onlyThisPlatform && !EwEventSDK.yifanPlatform.onlyThisPlatform -> umengEnabled
                    else -> false
                }
    }

    fun isYifanActive(): Boolean {
        return yifanAvailable
                && when {
                    EwEventSDK.yifanPlatform.onlyThisPlatform -> true
                    !EwEventSDK.firebasePlatform.onlyThisPlatform && !EwEventSDK.umengPlatform.onlyThisPlatform -> yifanEnabled
                    else -> false
                }
    }

    /**
     * No-op here; AnalyticsManagerImp forwards it to the active SDKs.
     */
    open fun setLogEnabled(enabled: Boolean) {}

    val properties: Map<String, String>
        get() = propertiesMap

    val propertyNames: Set<String>
        get() = propertiesMap.keys

    fun getProperty(name: String): String? {
        return propertiesMap[name]
    }

    fun logEvent(context: Context, event: String) {
        // A null map when there are no defaults makes Umeng use its parameterless onEvent call;
        // listeners and EwEventSDK.listener then receive null.
        val map = if (defaultEventParams.isNotEmpty()) {
            HashMap<String, Any?>(defaultEventParams)
        } else {
            null
        }

        val sb = StringBuilder("platform:[")
        // Firebase gets a null bundle and relies on the defaults already set through
        // setDefaultEventParameters.
        if (logFirebaseEvent(context, event, null)) {
            sb.append("firebase,")
        }
        if (logUmengEvent(context, event, map)) {
            sb.append("umeng,")
        }
        if (logYifanEvent(event, map)) {
            // The platform summary may keep a trailing comma: with only Firebase and Umeng active
            // it reads "platform:[firebase,umeng,]".
            sb.append("yifan")
        }
        listeners.notifyListeners { logEvent(event, map) }
        DebugEventLog.logInfo("logEvent", event, sb.append(']').toString())
        EwEventSDK.listener?.onEvent(event, map)
    }

    fun logEvent(context: Context, event: String, params: Bundle) {
        val sb = StringBuilder("platform:[")
        if (logFirebaseEvent(context, event, params)) {
            sb.append("firebase,")
        }
        // Defaults are copied first and the caller's Bundle entries overwrite them, so for Umeng
        // and Yifan a per-event value beats a default with the same key.
        val map = HashMap<String, Any?>(defaultEventParams)
        params.copyToMap(map)

        if (logUmengEvent(context, event, map)) {
            sb.append("umeng,")
        }
        if (logYifanEvent(event, map)) {
            sb.append("yifan")
        }
        DebugEventLog.logInfo("logEvent", event, map, sb.append(']').toString())
        listeners.notifyListeners { logEvent(event, map) }
        EwEventSDK.listener?.onEvent(event, map)
    }

    fun logEvent(context: Context, event: String, params: Map<String, Any>) {
        val sb = StringBuilder("platform:[")
        // The active check is made here only to record Firebase in the summary; logFirebaseEvent
        // repeats it before sending.
        if (isFirebaseActive()) {
            sb.append("firebase,")
            logFirebaseEvent(context, event, params.toBundle())
        }
        // putAll makes the caller's values override default parameters that share a key.
        val map = HashMap<String, Any?>(defaultEventParams).apply { putAll(params) }

        if (logUmengEvent(context, event, map)) {
            sb.append("umeng,")
        }
        if (logYifanEvent(event, map)) {
            sb.append("yifan")
        }
        listeners.notifyListeners { logEvent(event, map) }
        DebugEventLog.logInfo("logEvent", event, map, sb.append(']').toString())
        EwEventSDK.listener?.onEvent(event, map)
    }

    /**
     * Each platform helper returns whether it sent the event, which the logEvent overloads use to
     * build the debug summary.
     */
    private fun logFirebaseEvent(context: Context, event: String, bundle: Bundle?): Boolean {
        if (!isFirebaseActive()) return false
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        return true
    }

    private fun logUmengEvent(context: Context, event: String, map: Map<String, Any?>?): Boolean {
        if (!isUmengActive()) return false
        if (map == null) {
            MobclickAgent.onEvent(context, event)
        } else {
            MobclickAgent.onEventObject(context, event, map)
        }
        return true
    }

    private fun logYifanEvent(event: String, map: Map<String, Any?>?): Boolean {
        if (!isYifanActive()) {
            return false
        }
        YFDataAgent.trackEvents(event, map)
        return true
    }

    fun removeDefaultEventParameter(context: Context, key: String) {
        val value = defaultEventParams.remove(key)
        if (isFirebaseActive()) {
            FirebaseAnalytics.getInstance(context)
                .setDefaultEventParameters(defaultEventParams.toBundle())
        }
        DebugEventLog.logInfo("removeDefaultEventParameters", "key:$key", "value:$value")
    }

    /**
     * Firebase and listeners receive the string form, Yifan receives the original value, and
     * EwStatusSDK stores a typed value; a Double is narrowed to Float, so 2.5 is stored as 2.5f.
     */
    open fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
        val valueStr = propertyValue.toString()
        if (isFirebaseActive()) {
            FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, valueStr)
        }
        if (isYifanActive()) {
            YFDataAgent.trackUserSet(mapOf(propertyName to propertyValue))
        }
        when (propertyValue) {
            is Boolean -> EwStatusSDK.setBoolean(propertyName, propertyValue)
            is Int -> EwStatusSDK.setInt(propertyName, propertyValue)
            is Long -> EwStatusSDK.setLong(propertyName, propertyValue)
            is Float -> EwStatusSDK.setFloat(propertyName, propertyValue)
            is String -> EwStatusSDK.setString(propertyName, propertyValue)
            is Double -> EwStatusSDK.setFloat(propertyName, propertyValue.toFloat())
            else -> EwStatusSDK.setString(propertyName, propertyValue.toString())
        }
        listeners.notifyListeners { setProperty(propertyName, valueStr) }
        DebugEventLog.logInfo("setUserProperty", "propertyName:$propertyName", "propertyValue:$valueStr")
    }


    companion object {
        /**
         * Shared by every instance; when true it blocks Umeng unless Umeng is the only platform.
         */
        var umengSuppressed = false
    }
}
