/*
 * Reads Android system properties by reflecting on android.os.SystemProperties.get; any exception,
 * such as the class being absent, is printed and yields null.
 */
package com.ixtafen.config.util

object SystemPropertyReader {
    fun getSystemProperty(key: String): String? {
        return try {
            val classType = Class.forName("android.os.SystemProperties")
            val getMethod = classType.getMethod("get", String::class.java).apply {
                if (this != null) isAccessible = true
            }
            getMethod?.invoke(null, key)?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getBooleanProperty(key: String, default: Boolean = false): Boolean {
        return try {
            // Only "true", in any case, gives true; other text gives false, and default applies
            // only when the property is null.
            getSystemProperty(key)?.toBoolean() ?: default
        } catch (e: Exception) {
            default
        }
    }
}
