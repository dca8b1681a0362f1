/*
 * Tests that OaidFetcher reports to its callback exactly once, whichever path the device's
 * manufacturer leads to. answers sets Build.MANUFACTURER by reflection, starts a fetch, and waits
 * 300 ms of real time before returning what the callback collected.
 */
package device.oem.Pgl

import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class OaidFetcherTest {
    private fun answers(manufacturer: String): List<String?> {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
        // A thread-safe list is used because the callback may run on a background thread.
        val results = CopyOnWriteArrayList<String?>()
        OaidFetcher { results.add(it) }.fetchOaid(RuntimeEnvironment.getApplication())
        // Gives a background reader time to answer; a second answer within this wait would make
        // the list longer than one.
        Thread.sleep(300)
        return results
    }

    @Test
    fun fetchOaidAnswersOnceOnTheSyncAndTheBackgroundPaths() {
        // No vendor name matches this device, so the answer comes at once.
        assertEquals(listOf<String?>(null), answers("robolectric"))
        // The (empty) first vendor name matches, so a background reader answers, and only it.
        assertEquals(listOf<String?>(null), answers(""))
    }
}
