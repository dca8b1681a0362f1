/*
 * Keeps SharedPreferences ints and strings in an in-memory cache and saves changes on one
 * background thread. init must run before any read or write, because shared is lateinit. A read
 * checks the cache first, then falls back to the prefs file and caches what it finds. The put
 * methods update the cache at once and queue a blocking commit on the single-thread executor, so
 * writes land in call order.
 */
package app.core.util

import android.content.Context
import android.content.SharedPreferences
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object PrefsCache {

    lateinit var shared: SharedPreferences
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val cache: MutableMap<String, Any> = LinkedHashMap()
    fun writeString(key: String, value: String?) {
        val editor = shared.edit()
        editor.putString(key, value)
        // commit blocks until written; the put methods call this on the writer thread, in order.
        editor.commit()
    }

    fun writeInt(key: String, value: Int) {
        val editor = shared.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    fun getCached(key: String?): Any? {
        return cache[key]
    }

    fun init(context: Context) {
        shared = context.getSharedPreferences("App", Context.MODE_PRIVATE)
    }

    fun runAsync(task: Runnable?) {
        executor.execute(task)
    }

    private fun cacheValue(key: String, value: Any?) {
        if (value != null) {
            cache[key] = value
        } else {
            cache.remove(key)
        }
    }

    fun getInt(key: String, defaultValue: Int): Int {
        var cached = getCached(key)
        // On a cache miss, the stored value or this default is cached, so a different default
        // passed in a later call is ignored.
        if (cached == null) {
            cached = shared.getInt(key, defaultValue)
            cacheValue(key, cached)
        }
        return cached as Int
    }

    fun getString(key: String, defaultValue: String?): String? {
        var value = getCached(key)
        // A null result is not cached, because cacheValue removes the key, so the prefs file is
        // read again on every call until a value exists.
        if (value == null) {
            value = shared.getString(key, defaultValue)
            cacheValue(key, value)
        }
        return value as String?
    }

    fun putIntAndSave(key: String, value: Int) {
        // The cache changes at once, and prefs are written later, in call order, on the writer thread.
        cacheValue(key, value)
        runAsync {
            writeInt(key, value)
        }
    }

    fun putStringAndSave(key: String, value: String?) {
        cacheValue(key, value)
        runAsync {
            writeString(key, value)
        }
    }
}
