/*
 * Tests the policy SDK's age check and its minors' health-tip timer against a fresh application.
 * The clock the SDK reads is set through BootTimeClock as an offset from elapsedRealtime.
 * Robolectric's main looper is advanced in steps so scheduled timer work fires, and listener calls
 * are collected in order in changes. Shared state (the debug age cutoff, the listener set, the
 * remote holiday list) is restored in finally blocks.
 */
package com.ixtafen.policy

import android.os.SystemClock
import app.policy.callback.HealthTipListener
import com.ixtafen.policy.util.BootTimeClock
import com.ixtafen.policy.util.DebugProperties
import com.ixtafen.policy.util.PolicyPrefs
import com.umeng.cconfig.UMRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import testing.freshApp
import testing.setField
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EwPolicySDKTest {
    private val app = freshApp()
    private val changes = ArrayList<Boolean>()
    private val listener = object : HealthTipListener {
        override fun onHealthTipChanged(show: Boolean) { changes.add(show) }
    }

    /**
     * Birthdays are taken relative to the current device time, so the ages stay correct whenever
     * the test runs.
     */
    private fun yearsAgo(years: Int) = Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.timeInMillis

    /** Sets the trusted clock to a GMT+8 wall time. */
    private fun clockAt(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // clear() zeroes the seconds and milliseconds so the time falls exactly on the minute; the
        // month is Calendar's zero-based constant.
        val time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).apply { clear(); set(year, month, day, hour, minute) }.timeInMillis
        // The offset is the target time minus elapsed realtime, so the SDK's clock reads the
        // target now and moves on as idling advances elapsed time.
        BootTimeClock.setBootTimeOffset(app, time - SystemClock.elapsedRealtime())
    }

    @Test
    fun underAgeComesFromTheBirthdayOrTheDebugAge() {
        PolicyPrefs.putLong(app, "user_birthday", yearsAgo(12))
        assertTrue(EwPolicySDK.isUnderAge(app))
        PolicyPrefs.putLong(app, "user_birthday", yearsAgo(30))
        assertFalse(EwPolicySDK.isUnderAge(app))

        ShadowSystemProperties.override("debug.ewpolicy.age", "15")
        // The overridden property reads as 15, turned into a cutoff 15 years back; the
        // thirty-year-old birthday still counts as under age, so the debug cutoff takes the place
        // of the stored birthday.
        setField(DebugProperties::class.java, "ageCutoffMillis", DebugProperties.readIntProperty("debug.ewpolicy.age")?.let { yearsAgo(it) })
        try {
            assertTrue(EwPolicySDK.isUnderAge(app))
        } finally {
            // Reset in finally so that a failing assertion does not leave the debug age set for
            // later tests.
            setField(DebugProperties::class.java, "ageCutoffMillis", null)
        }
    }

    @Test
    fun minorsGetThePlayWindowOnRestDaysAndHolidaysOnly() {
        PolicyPrefs.putLong(app, "user_birthday", yearsAgo(12))
        EwPolicySDK.listeners.listeners.add(listener)
        try {
            // Friday 2026-12-18 at 19:30: the tip turns on at 20:00 and off at 21:00.
            clockAt(2026, Calendar.DECEMBER, 18, 19, 30)
            assertEquals(Calendar.FRIDAY, Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).apply { timeInMillis = EwPolicySDK.getCurrentTime() }.get(Calendar.DAY_OF_WEEK))
            EwPolicySDK.createHealthTipTimer(app)
            // Twenty-nine minutes after 19:30 it is 19:59 and nothing has fired; one more minute
            // reaches 20:00 and the tip turns on.
            ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES)
            assertEquals(emptyList<Boolean>(), changes)
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
            assertEquals(listOf(true), changes)
            // The timer is created again before each step, so this test does not rely on it
            // rescheduling itself.
            EwPolicySDK.createHealthTipTimer(app)
            ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
            assertEquals(listOf(true, false), changes)

            // A Monday: nothing, unless the remote holiday list names the day.
            clockAt(2026, Calendar.DECEMBER, 21, 19, 0)
            EwPolicySDK.createHealthTipTimer(app)
            ShadowLooper.idleMainLooper(3, TimeUnit.HOURS)
            assertEquals(listOf(true, false), changes)
            // The holiday list is a JSON array of yyyyMMdd strings; naming the day makes this
            // Monday behave like a rest day.
            UMRemoteConfig.getInstance().values["ewHolidays"] = "[\"20261221\"]"
            // The clock is set back to 19:00 because the three idle hours above moved it on.
            clockAt(2026, Calendar.DECEMBER, 21, 19, 0)
            EwPolicySDK.createHealthTipTimer(app)
            ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
            assertEquals(listOf(true, false, true), changes)
            EwPolicySDK.createHealthTipTimer(app)
            ShadowLooper.idleMainLooper(1, TimeUnit.HOURS)
        } finally {
            UMRemoteConfig.getInstance().values.remove("ewHolidays")
            EwPolicySDK.listeners.listeners.remove(listener)
        }
        // The trusted clock ran on from its synced time, whatever the device clock says.
        val synced = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).apply { clear(); set(2026, Calendar.DECEMBER, 21, 21, 0) }.timeInMillis
        // Two idle hours after 19:00 give 21:00, and the check allows one minute of slack.
        assertTrue(Math.abs(EwPolicySDK.getCurrentTime() - synced) < 60_000)
    }
}
