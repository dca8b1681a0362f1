/*
 * Tests EwConfigSDK's typed reads against the remote sources. Each test seeds the stubbed
 * UMRemoteConfig values map, which setUp clears, or writes a local config file. It then calls
 * EwConfigSDK.init with a source, idles, and reads values back. setUp initializes EwEventSDK first
 * because user properties set through it drive the condition matching and property binding checked
 * here. Reads resolve live on each call, so a change to the remote map, a user property or a
 * status value shows on the next read.
 */
package com.ixtafen.config

import android.content.Context
import app.binding.ParamsLoadedListener
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.util.RemoteConditionParser
import com.ixtafen.config.util.SystemPropertyReader
import com.ixtafen.event.EwEventSDK
import com.ixtafen.status.EwStatusSDK
import com.umeng.cconfig.UMRemoteConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowSystemProperties
import testing.calls
import testing.freshApp
import testing.idle
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EwConfigSDKTest {
    private val app = freshApp()
    /**
     * This is a live handle on the stub's values map, so writing into it changes what the UMENG
     * source returns.
     */
    private val umeng = UMRemoteConfig.getInstance().values

    @Before
    fun setUp() {
        umeng.clear()
        EwEventSDK.initialize(app, arrayOf(EwEventSDK.EventPlatform.UMENG, EwEventSDK.EventPlatform.YIFAN))
    }

    /**
     * Init followed by idle, so the load has finished before any read.
     */
    private fun start(source: EwConfigSDK.RemoteSource = EwConfigSDK.RemoteSource.UMENG) {
        EwConfigSDK.init(app, source)
        idle()
    }

    @Test
    fun typedReadsAnswerRemoteThenStoredThenDefault() {
        umeng.putAll(mapOf("t_int" to "42", "t_bool" to "true", "t_str" to "hello", "t_bad" to "abc", "t_float" to "2.5"))
        var loaded = 0
        // The listener is added before init and removed after, and one load fires it exactly once.
        val listener = ParamsLoadedListener { loaded++ }
        EwConfigSDK.RemoteSource.UMENG.addOnParamsLoadedListener(listener)
        start()
        EwConfigSDK.RemoteSource.UMENG.removeOnParamsLoadedListener(listener)
        assertEquals(1, loaded)
        assertEquals(42, EwConfigSDK.getInt("t_int", 0))
        assertEquals(42L, EwConfigSDK.getLong("t_int", 0L))
        assertTrue(EwConfigSDK.getBoolean("t_bool", false))
        assertEquals("hello", EwConfigSDK.getString("t_str", ""))
        assertEquals(2.5f, EwConfigSDK.getFloat("t_float", 0f))
        assertEquals(7, EwConfigSDK.getInt("t_absent", 7))
        // A value that does not parse as an int falls back to the default: "abc" read with default
        // 5 gives 5.
        assertEquals(5, EwConfigSDK.getInt("t_bad", 5))

        // A restart without the remote values: the stored ones answer.
        umeng.clear()
        start()
        assertEquals(42, EwConfigSDK.getInt("t_int", 0))
        assertEquals("hello", EwConfigSDK.getString("t_str", ""))
    }

    @Test
    fun debugOverrideWinsOverTheRemoteValue() {
        ShadowSystemProperties.override("debug.ewanalytics.config", "true")
        ShadowSystemProperties.override("debug.ewanalytics.config.d_level", "9")
        // debugEnabled is set by hand from the overridden property and reset in finally, so other
        // tests read remote values.
        DataManager.debugEnabled = SystemPropertyReader.getBooleanProperty("debug.ewanalytics.config")
        try {
            umeng["d_level"] = "3"
            start()
            // The property debug.ewanalytics.config.d_level supplies 9, which beats the remote 3.
            assertEquals(9, EwConfigSDK.getInt("d_level", 0))
        } finally {
            DataManager.debugEnabled = false
        }
    }

    @Test
    fun extraConfigPicksTheHighestValidConditionAndKeepsItsDraw() {
        // Condition 1 has no requirement, 2 needs the property x_vip=1, 3 needs a version code
        // above 100, and 4 is a 50% draw. For x_gift only condition 1 matches at first, giving
        // basic. Once x_vip is set, condition 2 matches and wins over 1, giving vip.
        umeng["ew_extra_config"] = JSONObject("""{"switch":true,
            "conditions":[{"cond_version":1},{"cond_version":2,"properties":[{"name":"x_vip","value":"1"}]},
              {"cond_version":3,"version_code":{"rule":"gt","value":"100"}},{"cond_version":4,"random_per":0.5}],
            "configs":[{"name":"x_gift","values":[{"value":"basic","condition":1},{"value":"vip","condition":2},{"value":"new","condition":3}]},
              {"name":"x_draw","values":[{"value":"won","condition":4},{"value":"lost","condition":1}]}]}""").toString()
        start()
        assertEquals("basic", EwConfigSDK.getString("x_gift", ""))
        EwEventSDK.setUserPropertyString(app, "x_vip", "1")
        assertEquals("vip", EwConfigSDK.getString("x_gift", ""))

        // The draw for condition 4 is saved under "4" in conditionRandomMap. When true, x_draw is
        // won; otherwise it falls back to condition 1's lost. A fresh init reuses the saved draw.
        val draw = EwConfigSDK.getString("x_draw", "")
        val stored = JSONObject(app.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE).getString("conditionRandomMap", "{}")!!)
        assertEquals(if (stored.getBoolean("4")) "won" else "lost", draw)
        start()
        assertEquals(draw, EwConfigSDK.getString("x_draw", ""))
    }

    @Test
    fun aPercentageDrawOfConditionZeroDiffersFromDeviceToDevice() {
        // Thirty parses of a 50% condition 0, with the shadow clock advanced 7 ms and a real 2 ms
        // sleep before each, must yield both true and false.
        val config = JSONObject("""{"switch":true,"conditions":[{"random_per":0.5}],"configs":[{"name":"x_draw","values":[{"value":"won"}]}]}""")
        val draws = (1..30).map {
            ShadowSystemClock.advanceBy(Duration.ofMillis(7))
            Thread.sleep(2)
            JSONObject().also { RemoteConditionParser.parseConfigs(config, it) }.getBoolean("0")
        }
        assertEquals(setOf(true, false), draws.toSet())
    }

    @Test
    fun paramsConfigKeepsOrAdoptsValuesAndBindsProperties() {
        // A change_value of false pins the first value read and true follows remote changes.
        // Reading p_bound copies the remote p_group value B into the user property p_group and
        // reports it to YF as abtest.
        umeng["params_config"] = """{"p_fixed":{"change_value":false},"p_moving":{"change_value":true},"p_bound":{"bind_property":"p_group"}}"""
        umeng.putAll(mapOf("p_fixed" to "a", "p_moving" to "a", "p_bound" to "x", "p_group" to "B"))
        start()
        assertEquals("a", EwConfigSDK.getString("p_fixed", ""))
        assertEquals("a", EwConfigSDK.getString("p_moving", ""))
        umeng["p_fixed"] = "b"
        umeng["p_moving"] = "b"
        assertEquals("a", EwConfigSDK.getString("p_fixed", ""))
        assertEquals("b", EwConfigSDK.getString("p_moving", ""))

        assertEquals("x", EwConfigSDK.getString("p_bound", ""))
        assertEquals("B", EwEventSDK.getUserProperty("p_group"))
        assertTrue(calls("YF", "trackUserSet").contains(listOf(mapOf("abtest" to "B"))))
    }

    @Test
    fun ixtafenFilterValueFollowsAStatusChange() {
        // The IXTAFEN source reads files/ew_config/remote_config.json. i_speed is drawn from [0.5,
        // 2.5], so fast (i_speed >= 0.5) holds, while high_level needs the status value i_level >=
        // 10.
        File(app.filesDir, "ew_config").apply { mkdirs() }.resolve("remote_config.json").writeText("""{"type":"filters",
            "variables":{"i_speed":{"${'$'}random":[0.5,2.5]}},
            "filters":{"high_level":{"i_level":{"${'$'}gte":10}},"fast":{"i_speed":{"${'$'}gte":0.5}}},
            "parameters":{"i_layout":{"defaultValue":"A","conditionalValues":[{"filters":["high_level"],"value":"B"}]},
              "i_pace":{"defaultValue":"slow","conditionalValues":[{"filters":["fast"],"value":"fast"}]}}}""")
        EwConfigSDK.init(app, EwConfigSDK.RemoteSource.IXTAFEN)
        // Polls for up to 5 s, idling between tries, until loadState() returns 2.
        val deadline = System.nanoTime() + 5_000_000_000
        while (EwConfigSDK.RemoteSource.IXTAFEN.loadState() != 2 && System.nanoTime() < deadline) { Thread.sleep(10); idle() }
        assertEquals("A", EwConfigSDK.getString("i_layout", ""))
        assertEquals("fast", EwConfigSDK.getString("i_pace", ""))
        // Setting the status to 12 makes high_level match on the next read without a reload, so
        // i_layout goes from A to B.
        EwStatusSDK.setInt("i_level", 12)
        assertEquals("B", EwConfigSDK.getString("i_layout", ""))
    }
}
