/*
 * Wraps one preferences entry of type T, read through PolicyPrefs, with an in-memory copy. The
 * first getValue reads the stored entry. If the key is absent, it takes the provider's default, or
 * else the constructor value, and stores it. After that, the copy is returned without touching
 * preferences. setValue writes only when the new value differs from the copy or nothing has been
 * loaded yet, and then marks the entry loaded. The runtime type of the value picks which typed
 * getter or putter is used.
 */
package app.policy.state

import android.content.Context
import com.ixtafen.policy.util.PolicyPrefs
import org.json.JSONArray
import org.json.JSONObject

class PrefValue<T : Any>(
    private val context: Context,
    private val key: String,
    var cachedValue: T,
    private val defaultProvider: (() -> T)? = null
) {
    private var loaded = false

    fun getValue(): T {
        val loadedValue = loadValue(cachedValue)
        if (loadedValue != cachedValue) {
            cachedValue = loadedValue
        }
        return cachedValue
    }

    // Reads the stored value once; if nothing is stored yet, the default is written
    private fun loadValue(fallback: T): T {
        var value = fallback
        if (!loaded) {
            val prefs = PolicyPrefs.getPrefs(context)
            if (prefs.contains(key)) {
                // The branch follows the type of the cached value, not the stored entry. Types
                // other than Int, Float, Long, Boolean, String, JSONObject and JSONArray keep the
                // cached value.
                value = when (value) {
                    is Number -> {
                        when (value) {
                            is Int -> prefs.getInt(key, 0) as T
                            is Float -> prefs.getFloat(key, 0f) as T
                            is Long -> prefs.getLong(key, 0L) as T
                            else -> value
                        }
                    }

                    is Boolean -> prefs.getBoolean(key, true) as T
                    is String -> prefs.getString(key, "") as T
                    is JSONObject -> JSONObject(prefs.getString(key, "")) as T
                    is JSONArray -> JSONArray(prefs.getString(key, "")) as T
                    else -> value
                }
            } else {
                val defaultValue = defaultProvider?.invoke() ?: fallback
                value = defaultValue
                prefs.edit().apply {
                    // JSONObject and JSONArray defaults match no case here, so they are returned
                    // but not written to preferences.
                    when (defaultValue) {
                        is Number -> {
                            when (defaultValue) {
                                is Int -> putInt(key, defaultValue)
                                is Float -> putFloat(key, defaultValue)
                                is Long -> putLong(key, defaultValue)
                                else -> Unit
                            }
                        }

                        is Boolean -> putBoolean(key, defaultValue)
                        is String -> putString(key, defaultValue)
                        else -> Unit
                    }
                }.apply()
            }
            loaded = true
        }
        return value
    }

    fun setValue(newValue: T) {
        // While loaded is false, even an equal value is written. This way a set before any get
        // still reaches preferences, and later gets skip the read.
        if (newValue != cachedValue || !loaded) {
            loaded = true
            PolicyPrefs.getPrefs(context).edit().also { editor ->
                when (newValue) {
                    is Number -> {
                        when (newValue) {
                            is Int -> editor.putInt(key, newValue)
                            is Float -> editor.putFloat(key, newValue)
                            is Long -> editor.putLong(key, newValue)
                            else -> Unit
                        }
                    }

                    is Boolean -> editor.putBoolean(key, newValue)
                    is String -> editor.putString(key, newValue)
                    is JSONObject -> editor.putString(key, newValue.toString())
                    is JSONArray -> editor.putString(key, newValue.toString())
                }
            }.apply()
            cachedValue = newValue
        }
    }
}
