/*
 * Checks that EwEventSDK fans each logged event out to every platform passed to initialize, with
 * the default parameters merged in, by reading what each stubbed platform recorded through
 * calls(). A user property set through it must be saved as JSON in the ew_analytics preferences
 * and mirrored into EwStatusSDK, notifying the listeners registered on EwTriggerSDK.
 */
package com.ixtafen.event

import android.content.Context
import android.os.Bundle
import app.callbacks.StatusCallback
import com.ixtafen.status.EwStatusSDK
import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.StatusPool
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.calls
import testing.freshApp
import testing.idle

@RunWith(RobolectricTestRunner::class)
class EwEventSDKTest {
    private val app = freshApp()

    @Test
    fun eventsReachEachEnabledPlatformWithTheDefaults() {
        EwEventSDK.initialize(app, arrayOf(EwEventSDK.EventPlatform.UMENG, EwEventSDK.EventPlatform.YIFAN, EwEventSDK.EventPlatform.FIREBASE))
        idle()
        // Initialize itself logs ew_app_open, through either Umeng entry point.
        assertTrue(calls("Umeng", "onEventObject").any { it[0] == "ew_app_open" } || calls("Umeng", "onEvent").any { it[0] == "ew_app_open" })

        EwEventSDK.addDefaultEventParameters(app, "store", "mi")
        EwEventSDK.logEvent(app, "e_plain")
        EwEventSDK.logEventWithBundle(app, "e_bundle", Bundle().apply { putInt("level", 3) })
        // Event parameters override defaults on a clash, so store is own for e_map and mi
        // otherwise, and Bundle parameters are merged into the same map.
        EwEventSDK.logEventWithMap(app, "e_map", mapOf("level" to 4, "store" to "own"))

        assertEquals(listOf("e_plain", mapOf("store" to "mi")), calls("Umeng", "onEventObject").first { it[0] == "e_plain" })
        assertEquals(listOf("e_bundle", mapOf("store" to "mi", "level" to 3)), calls("YF", "trackEvents").first { it[0] == "e_bundle" })
        assertEquals(listOf("e_map", mapOf("store" to "own", "level" to 4)), calls("YF", "trackEvents").first { it[0] == "e_map" })
        // Firebase gets null parameters for a plain event and receives the defaults through
        // setDefaultEventParameters instead.
        assertNull(calls("Firebase", "logEvent").first { it[0] == "e_plain" }[1])
        assertEquals(4, (calls("Firebase", "logEvent").first { it[0] == "e_map" }[1] as Bundle).getInt("level"))
        assertEquals("mi", (calls("Firebase", "setDefaultEventParameters").last()[0] as Bundle).getString("store"))
    }

    @Test
    fun userPropertyIsPersistedAndMirroredIntoTheStatusPool() {
        EwEventSDK.initialize(app, arrayOf(EwEventSDK.EventPlatform.UMENG))
        val changes = ArrayList<Triple<String, Any, Any?>>()
        val listener = object : StatusCallback {
            override fun notifyStatus(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?) {
                changes.add(Triple(key, newValue, oldValue))
            }
        }
        // The listener is registered only around the set and removed in finally, so the shared
        // listener list stays clean for other tests.
        EwTriggerSDK.statusListeners.register(listener)
        try {
            EwEventSDK.setUserPropertyString(app, "u_tier", "gold")
        } finally {
            EwTriggerSDK.statusListeners.unregister(listener)
        }
        val stored = app.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE).getString("properties_map", "{}")
        assertEquals("gold", JSONObject(stored!!).getString("u_tier"))
        assertEquals("gold", EwStatusSDK.getString("u_tier"))
        // The old value is null because u_tier had not been set before.
        assertTrue(changes.contains(Triple("u_tier", "gold", null)))
    }
}
