/*
 * Wraps a SharedPreferences so typed reads give back the caller's default instead of throwing.
 * getInt, getLong and getString all go through readValue, which checks that the key is present and
 * then runs the given getter as an extension on the current preferences.
 */
package com.ixtafen.remote_config.shared_preferences

import android.content.SharedPreferences

class AnalyticsSafeSharedPreferences(instance: SharedPreferences) {

    /**
     * Mutable, so later reads and edit() use whichever instance is assigned.
     */
    var preferences = instance

    fun hasKey(key: String) = preferences.contains(key)

    fun edit(): SharedPreferences.Editor {
        return preferences.edit()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return readValue(key, defaultValue) { k, v -> getInt(k, v) }
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return readValue(key, defaultValue) { k, v -> getLong(k, v) }
    }

    fun getString(key: String, defValue: String): String {
        return readValue(key, defValue) { k, v ->
            getString(k, v) ?: v
        }
    }

    // Returns the default when the key is absent or reading it fails (e.g. stored with another type).
    fun <T> readValue(
        key: String,
        defaultValue: T,
        call: SharedPreferences.(String, T) -> T
    ): T {
        if (!preferences.contains(key)) return defaultValue

        return try {
            preferences.call(key, defaultValue)
        } catch (e: Exception) {
            defaultValue
        }
    }
}
