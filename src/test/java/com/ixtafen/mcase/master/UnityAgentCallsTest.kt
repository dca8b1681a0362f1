/*
 * Calls UnityAgent directly, as Unity code would, after a full launchMain. Synchronous answers
 * from unityCallReturn are decoded from NativeData bytes. Asynchronous answers that reach Unity
 * under a callback id are read back with unityAnswer. Shared singletons (remote config values,
 * AdsManager fields, network state, the security manager) are changed inside a test and put back
 * before it ends, so later tests see the defaults.
 */
package com.ixtafen.mcase.master

import android.content.Intent
import android.view.View
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.UnityAgent
import com.ew.unity.android.data.BooleanNativeData
import com.ew.unity.android.data.StringNativeData
import com.ew.unity.android.data.UnityAgentAdsData
import com.ew.unity.android.iap.InAppResponse
import com.ew.unity.android.iap.ProductsResult
import com.ixtafen.ads.AdsManager
import com.ixtafen.ads.setNetworkConnected
import com.umeng.cconfig.UMRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.calls
import testing.idle
import testing.setField
import java.security.Permission
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UnityAgentCallsTest {
    private val agent = UnityAgent.getInstance()

    private fun bytes(s: String) = bytesOf { write(s) }
    private fun text(answer: ByteArray?) = StringNativeData().apply { reader(NativeDataReader(answer!!)) }.data
    private fun flag(answer: ByteArray?) = BooleanNativeData().apply { reader(NativeDataReader(answer!!)) }.data

    @Test
    fun requestsAnsweredThroughUnityCallReturn() {
        // The remote values go in before the launch so startup can see them; they are cleared at
        // the end of the test.
        UMRemoteConfig.getInstance().values.putAll(mapOf("shop_ab" to "B", "ad_switch_feedback" to "false"))
        val activity = launchMain()
        // Id 3 looks up an A/B value by name: a known key returns its remote value and an unknown
        // key falls back to "A".
        assertEquals("B", text(agent.unityCallReturn(3, bytes("shop_ab"))))
        assertEquals("A", text(agent.unityCallReturn(3, bytes("no_such_test"))))
        // Id 10 answers null, so text() and flag() cannot be used on it.
        assertNull(agent.unityCallReturn(10, null))
        assertFalse(flag(agent.unityCallReturn(14, null)))
        assertEquals("[\"Rate\",\"PrivacyPolicy\",\"TermsOfService\"]", text(agent.unityCallReturn(26, null)))
        assertTrue(flag(agent.unityCallReturn(27, null)))
        assertFalse(flag(agent.unityCallReturn(28, null)))
        assertEquals("mi", text(agent.unityCallReturn(30, null)))
        // Id 12 answers true and starts a mailto intent to the feedback address.
        assertTrue(flag(agent.unityCallReturn(12, null)))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().startsWith("mailto:" + activity.getString(R.string.feedback_email)))

        // ScreenTimeIgnore has no remote value here yet reads "0", a set key returns its remote
        // value, and an unknown key gives an empty string.
        assertEquals("0", agent.getOnlineParam("ScreenTimeIgnore"))
        assertEquals("B", agent.getOnlineParam("shop_ab"))
        assertEquals("", agent.getOnlineParam("no_such_key"))
        UMRemoteConfig.getInstance().values.clear()
    }

    @Test
    fun adsEventsRateStartAndPurchases() {
        val activity = launchMain()
        assertTrue(agent.hasBanner())
        assertEquals(AdsManager.bannerHeight.toFloat(), agent.getBannerHeight(false))
        // True returns dp instead of pixels: for example 150 px at density 1.5 gives 100.
        assertEquals(AdsManager.bannerHeight / activity.resources.displayMetrics.density, agent.getBannerHeight(true))
        agent.showBanner("home")
        idle()
        // Channel "mi" keeps banners off.
        assertTrue(calls("MiMo", "show").none { it[0] == "banner" })

        // "12_3" makes 12 the stored completeLevel; the write is not seen at once, so the test
        // polls every 10 ms for up to five seconds instead of idling the looper.
        agent.showInterstitial("12_3")
        val deadline = System.currentTimeMillis() + 5000
        while (activity.getSharedPreferences("App", 0).getInt("completeLevel", 0) != 12 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(12, activity.getSharedPreferences("App", 0).getInt("completeLevel", 0))

        agent.showIncentiveVideo("""{"ID":"rv_double"}""", 7)
        idle()
        assertEquals(0, unityAnswer(7, UnityAgentAdsData::class.java).code)
        // With ready forced false the answer carries code 1 and arrives without idling; ready is
        // put back so later calls in this test see ads ready.
        setField(AdsManager, "ready", false)
        agent.showIncentiveVideo("""{"ID":"rv_double"}""", 8)
        assertEquals(1, unityAnswer(8, UnityAgentAdsData::class.java).code)
        setField(AdsManager, "ready", true)

        agent.rate(null)
        // rate with null opens the market page for the app's own package.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.data.toString())

        // Type 1 goes to Adjust with the name as token; type 0 goes to Umeng with the JSON parsed
        // into a map, or {"value":"1"} when no JSON is given.
        agent.onEvent(1, "adj_tok", null)
        agent.onEvent(0, "um_evt", """{"k":"v"}""")
        agent.onEvent(0, "ab_evt", null)
        idle()
        assertEquals("adj_tok", calls("Adjust", "trackEvent").last()[0])
        assertTrue(calls("Umeng", "onEventObject").containsAll(listOf(listOf("um_evt", mapOf("k" to "v")), listOf("ab_evt", mapOf("value" to "1")))))

        agent.unityStarted()
        // Three seconds let the mask fade to alpha 0 after unityStarted.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(0f, activity.findViewById<View>(R.id.maskView)!!.alpha)

        agent.onBuy("gem_pack", 1, 11)
        agent.onQueryDetails(1, arrayOf("gem_pack"), 12)
        // In this setup a purchase answers code 0 and a details query answers an empty product
        // list.
        assertEquals(0, unityAnswer(11, InAppResponse::class.java).code)
        assertEquals(emptyList<Any>(), unityAnswer(12, ProductsResult::class.java).products)
    }

    @Test
    fun aVideoThatFailsOfflineAnswersCode1AndBringsUpTheNetworkDialog() {
        launchMain()
        // Offline plus not ready forces the failed-video path; the finally block restores both for
        // later tests.
        setNetworkConnected(false)
        setField(AdsManager, "ready", false)
        try {
            agent.showIncentiveVideo("""{"ID":"rv_double"}""", 9)
            idle()
            assertEquals(1, unityAnswer(9, UnityAgentAdsData::class.java).code)
            assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(com.ixtafen.policy.R.id.ew_policy_goto_setting) != null)
        } finally {
            setNetworkConnected(true)
            setField(AdsManager, "ready", true)
        }
    }

    @Test
    fun exitGoesThroughTheChannelThenReturnsHome() {
        val activity = launchMain()
        val exits = ArrayList<Int>()
        // The security manager turns System.exit into a recorded status and a SecurityException,
        // so the JVM keeps running; checkPermission is emptied so that no other check blocks the
        // test.
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exits.add(status)
                throw SecurityException("exit")
            }

            override fun checkPermission(perm: Permission) {}
        })
        try {
            agent.unityCall(29, null)
            // runCatching swallows the SecurityException raised when exit is reached while the
            // looper idles.
            runCatching { idle() }
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        // Each recorded call is mapped to a marker, so this checks for exactly one miAppExit call
        // whatever its arguments.
        assertEquals(listOf("miAppExit"), calls("MiGame", "miAppExit").map { "miAppExit" })
        assertTrue(activity.isFinishing)
        // Exit is requested once, with status 0, after the channel exit and the finish.
        assertEquals(listOf(0), exits)
    }
}
