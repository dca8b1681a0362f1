/*
 * Checks DelayedManager's retry scheduling on the Robolectric main looper: one pending callback
 * per key, delays that grow for each retry of a key, cancellation when the last activity ends, and
 * no scheduling while offline. AppConfig is initialised before each test, and idle advances the
 * looper clock by whole seconds.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DelayedManagerTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Counts callbacks that actually ran; JUnit gives each test a fresh instance, so the count
     * starts at zero.
     */
    private var calls = 0

    @Before
    fun setUp() = AppConfig.init(app)

    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    @Test
    fun keepsOnePendingCallbackPerKeyAndBacksOff() {
        DelayedManager.retry("backoff") { calls++ }
        // A second retry while the key is still pending is not added, so after five seconds only
        // one callback has run.
        DelayedManager.retry("backoff") { calls++ }
        idle(4); assertEquals(0, calls)
        // The first delay is 5 s: nothing has run at 4 s, one call has run at 5 s.
        idle(1); assertEquals(1, calls)

        DelayedManager.retry("backoff") { calls++ }
        // The second retry of the key fires within 5 s as well.
        idle(5); assertEquals(2, calls)
        // The third retry of a key waits 30 s.
        DelayedManager.retry("backoff") { calls++ }
        idle(29); assertEquals(2, calls)
        idle(1); assertEquals(3, calls)
    }

    @Test
    fun aRetryCancelledByTheLastActivityEndingIsScheduledAgainOnReopen() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).create().get()
        ActivityManager.onCreate(activity)
        DelayedManager.retry("reopen") { calls++ }
        // Destroying the only registered activity cancels the pending retry, so a minute later it
        // still has not run.
        ActivityManager.onDestroy(activity)
        idle(60); assertEquals(0, calls)

        DelayedManager.retry("reopen") { calls++ }
        // The same key can be scheduled again and fires within 5 s.
        idle(5); assertEquals(1, calls)
    }

    @Test
    fun dropsRetriesWhileOffline() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline; the retry never runs even after an
        // hour of looper time.
        shadowOf(cm).setActiveNetworkInfo(null)
        DelayedManager.retry("offline") { calls++ }
        idle(3600)
        assertEquals(0, calls)
    }
}
