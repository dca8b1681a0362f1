/*
 * Robolectric tests of EwStatusSDK's typed key-value store and of two values it derives. freshApp
 * in init prepares the application for each test instance. One test writes each type and reads it
 * back through a new SpStatusPool on "ew_status_pool"; the other sets the install date and reads
 * the derived day count.
 */
package com.ixtafen.status

import app.util.DateUtils
import com.ixtafen.status.imp.SpStatusPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.freshApp
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EwStatusSDKTest {
    init {
        freshApp()
    }

    @Test
    fun valuesOfEachTypeSurviveARestart() {
        EwStatusSDK.setBoolean("s_bool", true)
        EwStatusSDK.setInt("s_int", 3)
        EwStatusSDK.setLong("s_long", 4L)
        EwStatusSDK.setFloat("s_float", 1.5f)
        EwStatusSDK.setString("s_str", "x")
        assertEquals(3, EwStatusSDK.getInt("s_int"))
        // A typed read does not convert: an Int stored under a key reads as null through getLong.
        assertNull(EwStatusSDK.getLong("s_int"))

        // A new pool over the same name reads the same values, so writes outlive the object that
        // made them.
        val restarted = SpStatusPool("ew_status_pool")
        assertEquals(true, restarted.getBoolean("s_bool"))
        assertEquals(3, restarted.getInt("s_int"))
        assertEquals(4L, restarted.getLong("s_long"))
        assertEquals(1.5f, restarted.getFloat("s_float"))
        assertEquals("x", restarted.getString("s_str"))
    }

    @Test
    fun daysCountsFromTheInstallDateInclusive() {
        val twoDaysAgo = Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        EwStatusSDK.setString("InstallDate", DateUtils.format(twoDaysAgo))
        // The install day counts as day 1: a date two days back gives 2 + 1 = 3.
        assertEquals(3, EwStatusSDK.getInt("days"))
        assertTrue(EwStatusSDK.getString("platform") == "android")
    }
}
