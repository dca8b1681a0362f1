package app.core.util

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsCacheTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun savedValuesAreReadBackAfterANewInit() {
        PrefsCache.init(app)
        PrefsCache.putStringAndSave("last_active_date", "2026-12-15")
        PrefsCache.putIntAndSave("completeLevel", 7)
        val prefs = app.getSharedPreferences("App", Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 5000
        while (prefs.getInt("completeLevel", 0) != 7 && System.currentTimeMillis() < deadline) Thread.sleep(10)

        // A new process: the in-memory cache is empty and only the file holds the values.
        (PrefsCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        PrefsCache.init(app)
        assertEquals("2026-12-15", PrefsCache.getString("last_active_date", null))
        assertEquals(7, PrefsCache.getInt("completeLevel", 0))
    }
}
