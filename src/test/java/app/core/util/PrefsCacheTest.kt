/*
 * Checks that PrefsCache persists values to the "App" preferences file, reloads them after its
 * memory is cleared, and that many quick saves of one key leave the last value on disk.
 */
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
        // Saving is asynchronous, so the test polls the file for up to 5 s before simulating a
        // restart.
        while (prefs.getInt("completeLevel", 0) != 7 && System.currentTimeMillis() < deadline) Thread.sleep(10)

        // A new process: the in-memory cache is empty and only the file holds the values.
        (PrefsCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // init has to reload both keys from the file for the reads below to pass.
        PrefsCache.init(app)
        assertEquals("2026-12-15", PrefsCache.getString("last_active_date", null))
        assertEquals(7, PrefsCache.getInt("completeLevel", 0))
    }

    @Test
    fun theLastOfQuickSavesOfOneKeyIsTheOneStored() {
        PrefsCache.init(app)
        for (level in 1..300) PrefsCache.putIntAndSave("completeLevel", level)
        val done = java.util.concurrent.CountDownLatch(1)
        // The latch waits for a task queued after the saves, and the 200 ms sleep gives the last
        // write time to reach the file.
        PrefsCache.runAsync { done.countDown() }
        done.await(5, java.util.concurrent.TimeUnit.SECONDS)
        Thread.sleep(200)
        // Only 300 passes; any smaller value means an older save landed after a newer one.
        assertEquals(300, app.getSharedPreferences("App", Context.MODE_PRIVATE).getInt("completeLevel", 0))
    }
}
