/*
 * Sends messages into MessageFlow by numeric id, as Unity would, and checks their side effects:
 * started activities, the clipboard, error reports, dialogs, YF events and answers back to Unity.
 * Text messages go through onMessage and byte payloads built with bytesOf through onNativeMessage.
 * Each payload's writes must match the order and types the receiving code reads, or the values
 * land in the wrong fields.
 */
package com.ixtafen.mcase.master

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import com.ew.unity.android.MessageFlow
import com.ixtafen.policy.R as PolicyR
import com.ixtafen.policy.util.PolicyPrefs
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.calls
import testing.idle
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MessageFlowIdsTest {
    /**
     * JUnit makes a new instance per test method, so every test starts from its own launch with
     * the records cleared after Accept.
     */
    private val activity = launchMain()
    /**
     * Returns the property map of the last YF event with that name, and fails if none was sent.
     */
    private fun yf(name: String) = calls("YF", "trackEvents").last { it[0] == name }[1] as Map<*, *>

    @Test
    fun privacyPageClipboardErrorsAndNetworkDialog() {
        // The state becomes the "model" extra and the text the "title" extra of the page that is
        // started.
        MessageFlow.onMessage(1, 2, "服务条款")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("model", 0))
        assertEquals("服务条款", started.getStringExtra("title"))

        // After the idle below, the text of id 15 is on the clipboard and the text of id 9 is the
        // one error reported.
        MessageFlow.onMessage(15, 0, "invite code 42")
        MessageFlow.onMessage(9, 0, "NullReferenceException at Shop")
        idle()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("invite code 42", clip.getItemAt(0).text.toString())
        assertEquals(listOf("NullReferenceException at Shop"), calls("Umeng", "reportError").single())

        // A null payload is accepted here and brings up the dialog with the go-to-settings button.
        MessageFlow.onMessage(34, 0, null)
        idle()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(PolicyR.id.ew_policy_goto_setting) != null)
    }

    @Test
    fun levelsAdsAndYifanEventsCarryTheCommonProperties() {
        // Message 16 sets the common properties (hotel_stars 3, area_id, scene_id, pos 7) that
        // every later event in this test is expected to carry.
        MessageFlow.onNativeMessage(16, 0, bytesOf { write(3); write("area_2"); write("lobby"); write(7) })
        fun level() = bytesOf { write("level_5"); write(3); write(900); write(-1); write(2) }
        // The same level payload is sent with state 1 and then state 2; the assertions expect
        // progre_start and then progre_completed.
        MessageFlow.onNativeMessage(6, 1, level())
        MessageFlow.onNativeMessage(6, 2, level())
        MessageFlow.onNativeMessage(7, 1, bytesOf { write("rv_shop"); write(true); write("room_1") })
        MessageFlow.onNativeMessage(17, 0, bytesOf { write("hotel_upgrade"); write("floor_3"); write("vip") })
        MessageFlow.onNativeMessage(18, 0, bytesOf { write("profit_get"); write("daily"); write("coin,gem") })
        MessageFlow.onNativeMessage(19, 0, bytesOf { write("stage_time"); write(42) })
        // A count of 3, then per entry a key followed by four values; by the expected result, the
        // entry whose second value is 1 contributes its int (gold 500), the others their string,
        // and the event_name entry names the event.
        MessageFlow.onNativeMessage(24, 0, bytesOf {
            write(3)
            write("event_name"); write(0); write("custom_evt"); write(0); write(0)
            write("gold"); write(1); write(null as String?); write(500); write(0)
            write("tag"); write(0); write("new"); write(0); write(0)
        })
        idle()
        // Every expected map starts from these four, so an event that misses the common properties
        // fails.
        val common = mapOf("hotel_stars" to 3, "area_id" to "area_2", "scene_id" to "lobby", "pos" to 7)
        assertEquals(common, yf("progre_start"))
        assertEquals(common + mapOf("flags" to "ad", "score" to 900), yf("progre_completed"))
        assertEquals(common + mapOf("ad_type" to "video", "ad_id" to "rv_shop", "has_ad" to true), yf("ad_btnshow"))
        assertEquals(common + mapOf("target_id" to "floor_3", "flags" to "vip"), yf("hotel_upgrade"))
        assertEquals(common + mapOf("get_evt_key" to "daily", "item_list" to "coin,gem"), yf("profit_get"))
        assertEquals(common + mapOf("time_cost_1" to 42), yf("stage_time"))
        assertEquals(common + mapOf("gold" to 500, "tag" to "new"), yf("custom_evt"))
    }

    @Test
    fun realNameGameTimeAndSplashRequests() {
        MessageFlow.onMessage(21, 0, null)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(PolicyR.id.ew_policy_auth_name)!!.setText("王五")
        dialog.findViewById<EditText>(PolicyR.id.ew_policy_auth_id)!!.setText("110101200001010010")
        dialog.findViewById<View>(PolicyR.id.ew_policy_auth_submit)!!.performClick()
        idle()
        // Submitting the name and ID form sends message 22 with state 1 back to Unity.
        assertEquals(listOf("22|1|"), unityMessages())

        // A minor at noon on a Monday (GMT+8): out of the play window, so the game closes.
        PolicyPrefs.putLong(activity, "user_birthday", Calendar.getInstance().apply { add(Calendar.YEAR, -10) }.timeInMillis)
        // Together with a birthday ten years back, the policy clock is set by offset from
        // elapsedRealtime to noon on a Monday in GMT+8, whatever the device clock reads.
        val monday = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")).apply { clear(); set(2026, Calendar.DECEMBER, 14, 12, 0) }.timeInMillis
        com.ixtafen.policy.util.BootTimeClock.setBootTimeOffset(activity, monday - android.os.SystemClock.elapsedRealtime())
        MessageFlow.onMessage(23, 0, null)
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(PolicyR.id.ew_policy_i_know) != null)

        // With privacy not agreed, message 25 sends nothing back; only the second send, after
        // agreeing, adds "25|1|".
        AppConfig.privacyAgreed = false
        MessageFlow.onMessage(25, 0, null)
        AppConfig.privacyAgreed = true
        MessageFlow.onMessage(25, 0, null)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The list holds every MessageFlow message of the test, so it also proves that no other
        // message was sent.
        assertEquals(listOf("22|1|", "25|1|"), unityMessages())
    }
}
