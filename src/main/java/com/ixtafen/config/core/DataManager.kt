/*
 * Base for config lookups: a numeric source code picks a platform, and a source whose SDK is
 * unavailable is downgraded to EmptyPlatform. Every typed getter goes through getValue, which asks
 * the subclass's resolveValue for a value and converts it with the given block. If the resolved
 * value is STATIC, getValue returns the caller's default unchanged. The companion lets system
 * properties override single keys when debugging is switched on.
 */
package com.ixtafen.config.core

import com.ixtafen.config.platform.BasePlatform
import com.ixtafen.config.platform.CustomPlatform
import com.ixtafen.config.platform.EmptyPlatform
import com.ixtafen.config.platform.IxtafenPlatform
import com.ixtafen.config.platform.FirebasePlatform
import com.ixtafen.config.platform.UmengPlatform
import com.ixtafen.config.platform.YifanPlatform
import com.ixtafen.config.util.SdkAvailability
import com.ixtafen.config.util.SystemPropertyReader
import com.ixtafen.remote_config.EwAnalyticsSDK
import remoteconfig.value.BaseValue
import remoteconfig.value.ChainedValue
import remoteconfig.value.StringValue

internal abstract class DataManager(@RemoteSource source: Int) {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class RemoteSource

    // a source whose SDK is missing becomes 6, which has no platform behind it
    val sourceType: Int = when (source) {
        1 -> if (!SdkAvailability.firebaseAvailable) 6 else source
        2 -> if (!SdkAvailability.umengAvailable) 6 else source
        3 -> if (!SdkAvailability.yifanAvailable) 6 else source
        else -> source
    }
    /**
     * Codes 4 and 5 are never downgraded; 6 or any unlisted code gets EmptyPlatform.
     */
    val platform: BasePlatform = when (sourceType) {
        1 -> FirebasePlatform()
        2 -> UmengPlatform()
        3 -> YifanPlatform()
        5 -> IxtafenPlatform()
        4 -> CustomPlatform()
        else -> EmptyPlatform()
    }

    /**
     * If the resolved value is STATIC, the default is returned as is. Any exception from the
     * conversion block also gives the default. For example, getIntValue("k", 3) returns 3 when the
     * block throws on the value's text.
     */
    fun <T> getValue(key: String, default: T, block: BaseValue.() -> T): T {
        // The default is passed as text, so a STATIC fallback built from it holds the same string.
        // A null default becomes "null".
        val value = resolveValue(key, default.toString())
        return if (value.getSource() == EwAnalyticsSDK.ValueSource.STATIC) {
            default
        } else {
            try {
                block.invoke(value)
            } catch (e: Exception) {
                default
            }
        }
    }

    fun getBooleanValue(key: String, default: Boolean): Boolean {
        return getValue(key, default) { getBoolean() }
    }

    fun getDoubleValue(key: String, default: Double): Double {
        return getValue(key, default) { getDouble() }
    }

    fun getFloatValue(key: String, default: Float): Float {
        return getValue(key, default) { getFloat() }
    }

    fun getIntValue(key: String, default: Int): Int {
        return getValue(key, default) { getInt() }
    }

    fun getLongValue(key: String, default: Long): Long {
        return getValue(key, default) { getLong() }
    }

    fun getStringValue(key: String, default: String): String {
        return getValue(key, default) { getString() }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class LoadState

    @LoadState
    fun getLoadState(): Int {
        return platform.loadState
    }

    abstract fun resolveValue(key: String, defaultValue: String?): BaseValue

    companion object {
        /**
         * Read once when the class loads. It is a var, so it can be changed at runtime.
         */
        var debugEnabled = SystemPropertyReader
            .getBooleanProperty("debug.ewanalytics.config")

        fun getDebugValue(key: String): ChainedValue? {
            if (debugEnabled) {
                // The property name is the prefix, a dot and the key. A blank property counts as
                // unset and does not override.
                val debugValue = SystemPropertyReader.getSystemProperty("debug.ewanalytics.config.$key").let {
                    if (it.isNullOrBlank()) null else it
                }
                if (debugValue != null) {
                    // Tagged REMOTE so it follows the same path as a real platform value.
                    return StringValue(EwAnalyticsSDK.ValueSource.REMOTE, debugValue)
                }
            }
            return null
        }
    }

}
