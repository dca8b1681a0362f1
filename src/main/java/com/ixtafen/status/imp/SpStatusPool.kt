/*
 * Stores status values in the SharedPreferences file named by spTag, with a HashMap in front so
 * that each key is read from preferences at most once after it is found.
 */
package com.ixtafen.status.imp

import android.content.Context
import android.content.SharedPreferences
import config.AppConfig

class SpStatusPool(private val spTag: String): StatusPool() {

    /**
     * Looked up again from the application context on every access instead of being held.
     */
    private val prefs: SharedPreferences? get() = AppConfig.context.getSharedPreferences(spTag, Context.MODE_PRIVATE)
    private val cache = HashMap<String, Any>()

    override fun getValue(key: String): Any? = cache[key] ?: run {
        if (prefs?.contains(key) == true) {
            cache[key] = prefs?.all?.get(key) ?: return null
            cache[key]
        } else null
    }

    /**
     * Types other than the five handled ones are saved as strings, so once the cache is gone they
     * read back as String.
     */
    override fun <T> putValue(key: String, value: T) {
        cache[key] = value as Any
        prefs?.edit()?.let {
            when (value) {
                is Boolean -> it.putBoolean(key, value)
                is Int -> it.putInt(key, value)
                is Float -> it.putFloat(key, value)
                is Long -> it.putLong(key, value)
                is String -> it.putString(key, value)
                else -> it.putString(key, value.toString())
            }
            it.apply()
        }
    }

}
