/*
 * Fills the local config, resets EventSdk's two init flags, starts it and checks what each SDK
 * received: Umeng's init arguments, Yifan events merged with persistent properties, a set-once
 * user property, and the async Adjust, Umeng and Firebase events.
 */
package app.event

import android.os.Bundle
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.calls
import testing.freshApp
import testing.idle

@RunWith(RobolectricTestRunner::class)
class EventSdkTest {
    private val app = freshApp()

    @Test
    fun eventsCarryPersistentPropsToYifanAndAsyncSendsReachTheirSdks() {
        AppConfig.getLocalConfig().apply {
            setCanInitEvent(true)
            umengKey = "umeng-key"
            adjustKey = "adjust-token"
            channel = "mi"
        }
        // Both flags are reset so initEventSdk runs again even if an earlier start already set
        // them.
        EventSdk.sdkInitialized.set(false)
        EventSdk.thirdPartyInitialized.set(false)
        EventSdk.initEventSdk(app)
        idle()
        // Umeng receives the key, the channel, device type 1 and a null push secret.
        assertEquals(listOf("umeng-key", "mi", 1, null), calls("UMConfigure", "init").single())

        EventSdk.setPersistentProp("hotel_stars", 3)
        EventSdk.logMapEvent("level_up", mapOf("score" to 5, "hotel_stars" to 4))
        EventSdk.logBundleEvent("b_evt", Bundle().apply { putString("a", "1") })
        EventSdk.logAdShow("vid1", true)
        EventSdk.setPersistentProp("hotel_stars", null)
        EventSdk.setUserPropOnce("first_channel", "mi")
        EventSdk.logAdjustEventAsync("tok123")
        EventSdk.logUmengEventAsync(app, "u_evt", mapOf("k" to "v"))
        EventSdk.logFirebaseEventAsync(app, "f_evt", Bundle().apply { putInt("n", 1) })
        idle()

        val yf = calls("YF", "trackEvents").associate { it[0] to it[1] }
        // An event's own value wins over a persistent property of the same key: 4, not the stored
        // 3.
        assertEquals(mapOf("score" to 5, "hotel_stars" to 4), yf["level_up"])
        // A Bundle event arrives as a map and still gets the persistent property added.
        assertEquals(mapOf("a" to "1", "hotel_stars" to 3), yf["b_evt"])
        // logAdShow produces ad_btnshow with ad type video; the persistent property still applies
        // because it is cleared only afterwards.
        assertEquals(mapOf("ad_type" to "video", "ad_id" to "vid1", "has_ad" to true, "hotel_stars" to 3), yf["ad_btnshow"])
        assertEquals(listOf(mapOf("first_channel" to "mi")), calls("YF", "trackUserSetOnce").single())
        assertEquals("tok123", calls("Adjust", "trackEvent").single()[0])
        // Umeng gets the map through onEventObject because the map is not empty.
        assertEquals(listOf("u_evt", mapOf("k" to "v")), calls("Umeng", "onEventObject").single())
        assertTrue(calls("Firebase", "logEvent").any { it[0] == "f_evt" })
    }
}
