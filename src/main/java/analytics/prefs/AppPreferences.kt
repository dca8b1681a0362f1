/*
 * Fetches the private "app" SharedPreferences from the given context in warmUp, so the platform
 * starts loading that file before other code reads it.
 */
package analytics.prefs

import android.content.Context
import android.content.SharedPreferences
import java.util.LinkedHashMap
import java.util.concurrent.Executors

/**
 * 预先加载 "app" SharedPreferences。
 */
internal object AppPreferences {

    private val instanceCache = LinkedHashMap<String, SharedPreferences>()

    private val prefExecutor = Executors.newFixedThreadPool(3)

    @JvmStatic
    fun warmUp(context: Context) {
        val prefs: SharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE)
    }
}
