/*
 * Reads debug overrides from Android system properties by reflection on
 * android.os.SystemProperties, once when the object initializes. Any exception in a read gives
 * false or null.
 */
package com.ixtafen.policy.util

import java.lang.reflect.Method
import java.util.Calendar

internal object DebugProperties {

    val debugLocalTime = readBooleanProperty("debug.ewpolicy.localTime")
    val debugSkipAuth = readBooleanProperty("debug.ewpolicy.skipAuth")

    // Debug override: birth time of someone exactly the configured age today
    val ageCutoffMillis = readIntProperty("debug.ewpolicy.age")?.let {age ->
        val calendar = Calendar.getInstance()
        // Subtracting whole years from the current moment keeps the time of day and yields epoch
        // millis.
        calendar.add(Calendar.YEAR, -age)
        calendar.time.time
    }

    fun readBooleanProperty(key: String): Boolean {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method: Method = clazz.getMethod("get", String::class.java)
            val res = method.invoke(null, key).toString()
            // Accepts "true" in any case, or "1"; anything else, including an empty unset
            // property, is false.
            res.equals("true", true) || res == "1"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun readIntProperty(key: String): Int? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method: Method = clazz.getMethod("get", String::class.java)
            val res = method.invoke(null, key).toString()
            // An unset property yields null; a non-numeric value throws NumberFormatException,
            // which is caught below as null.
            if (res.isNotEmpty()) res.toInt() else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
