/*
 * Checks which Yifan progress events LevelTimer's start and stop pairs produce, including the
 * whole-second time cost, the flag and the score carried by a completed level.
 */
package app.core.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.calls
import testing.freshApp
import testing.idle
import tracker.ReportTracker

@RunWith(RobolectricTestRunner::class)
class LevelTimerTest {

    @Test
    fun eachFinishTypeGivesItsProgressEvent() {
        // Starting ReportTracker and idling the looper makes its init finish, so YFDataAgent calls
        // are recorded for the assertion.
        ReportTracker.init(freshApp(), false)
        idle()
        Analytics.logProgress("progre_start", 0, null, 0)
        LevelTimer.instance.start("", "", "level_3", 0)
        // Sleeping 1.1 s makes the completed event report a time cost of 1 second.
        Thread.sleep(1100)
        LevelTimer.instance.stop("level_3", 3, 120, 0)
        LevelTimer.instance.start("", "", "level_4", 0)
        LevelTimer.instance.stop("level_4", 5, 80, 0)
        LevelTimer.instance.start("", "", "level_5", 0)
        LevelTimer.instance.stop("other_level", 2, 0, 0)

        // Each recorded call becomes an event name paired with its parameter map, compared in
        // order.
        val events = calls("YF", "trackEvents").map { it[0] to it[1] }
        assertEquals(listOf(
            "progre_start" to emptyMap<String, Any>(),
            "progre_completed" to mapOf("time_cost_1" to 1, "flags" to "ad", "score" to 120),
            "progre_failed" to emptyMap<String, Any>()), events)
    }
}
