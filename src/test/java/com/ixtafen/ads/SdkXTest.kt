/*
 * Runs the sdkX launch facade end to end under Robolectric. Each test calls startProcess() and
 * then builds a HostActivity whose static onCreated hook runs sdkX.launchFlow with a list of
 * LaunchAction steps. Every (action, ok) pair the flow reports is appended to results. The tests
 * click dialog buttons found through ShadowDialog, then assert on results and on the argument
 * lists that calls(class, method) returns for the stubbed third-party SDKs. Two pieces of static
 * state, the onCreated hook and the signed-in account, carry over between tests, so tearDown
 * resets both.
 */
package com.ixtafen.ads

import android.app.Dialog
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import com.ixtafen.policy.R as PolicyR
import com.ixtafen.policy.util.PolicyPrefs
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import com.sun.net.httpserver.HttpServer
import com.umeng.cconfig.UMRemoteConfig
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.HostActivity
import testing.calls
import testing.startProcess
import testing.idle
import testing.setSdkxConfig
import java.net.InetSocketAddress
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SdkXTest {
    /**
     * Holds every (action, ok) pair the flow reports, in report order; a test clears it before
     * relaunching so later assertions see only the new flow's reports.
     */
    private val results = ArrayList<Pair<LaunchAction, Boolean>>()

    /**
     * The onCreated hook is static, so a hook left set would run this test's flow in the next
     * test's activity; signing in with null drops the account used by the login test.
     */
    @After
    fun tearDown() {
        HostActivity.onCreated = null
        MiCommplatform.getInstance().signIn(null)
    }

    /**
     * The hook is installed before the activity is built and set up, then idle() runs the posted
     * work, so the flow has gone as far as it can without input when this returns.
     */
    private fun launch(flow: List<LaunchAction>): HostActivity {
        HostActivity.onCreated = { sdkX.launchFlow(it, flow) { action, ok -> results.add(action to ok) } }
        return Robolectric.buildActivity(HostActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Polls done every 20 ms and idles between polls, for up to 5000 ms; a timeout returns
     * quietly, so the assertion that follows is what reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
    }

    /**
     * The !! throws if the id is not in the dialog, so a click also asserts the button exists; the
     * idle afterwards lets the click's effects land before the caller asserts.
     */
    private fun Dialog.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun processStartInjectsTheComponentsAndReadsTheConfig() {
        startProcess()
        // startProcess must bind the ads and sdkX entry points to the AdsManager and SdkX objects
        // themselves.
        assertSame(AdsManager, ads)
        assertSame(SdkX, sdkX)
        assertEquals("mi_video_unit", getConfig("sdkX_videoId"))
        assertEquals("MAINLAND_CHINA", getConfig("sdkX_account"))
        // calls() returns one argument list per recorded call, so last() is the newest preInit,
        // here given the app key and channel.
        assertEquals(listOf("umeng_app_key", "mi"), calls("UMConfigure", "preInit").last())
    }

    @Test
    fun acceptStartsTheSdksAndDeclineStops() {
        startProcess()
        // initStarted is reset by reflection so AdsManager runs its init again within this flow.
        testing.setField(AdsManager, "initStarted", false)
        launch(listOf(LaunchAction.SHOW_POLICY, LaunchAction.CHECK_PERMISSIONS, LaunchAction.CHECK_GAME_TIME))
        // While the policy dialog waits for an answer, no step has reported anything.
        assertEquals(emptyList<Any>(), results)
        ShadowDialog.getLatestDialog().click(PolicyR.id.ew_policy_accept)
        waitFor { calls("UMConfigure", "init").isNotEmpty() }
        // After accept, only CHECK_GAME_TIME adds an entry; the accepted policy and the
        // permissions step add none to results.
        assertEquals(listOf(LaunchAction.CHECK_GAME_TIME to true), results)
        assertEquals("adjust_app_token", calls("Adjust", "onCreate").single()[0])
        assertTrue(calls("MiMo", "init").isNotEmpty())

        // Clearing both preference files drops the earlier acceptance, so the next launch shows
        // the policy dialog again.
        RuntimeEnvironment.getApplication().getSharedPreferences("ew_policy", 0).edit().clear().commit()
        RuntimeEnvironment.getApplication().getSharedPreferences(".ads", 0).edit().clear().commit()
        results.clear()
        launch(listOf(LaunchAction.SHOW_POLICY, LaunchAction.CHECK_GAME_TIME))
        // Disagree and then exit: the flow reports SHOW_POLICY as false, CHECK_GAME_TIME never
        // runs, and Umeng gets a false grant result.
        ShadowDialog.getLatestDialog().click(PolicyR.id.ew_policy_disagree)
        ShadowDialog.getLatestDialog().click(PolicyR.id.ew_policy_exit)
        assertEquals(listOf(LaunchAction.SHOW_POLICY to false), results)
        assertEquals(listOf(false), calls("UMConfigure", "submitPolicyGrantResult").last())
    }

    @Test
    fun loginPassesOnlyASignedInAdult() {
        startProcess()
        var adult = 100
        // The server listens on an ephemeral local port and answers /validate with errcode 200 and
        // the current adult value; the handler reads adult on each request, so later changes to it
        // take effect.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/validate") { ex ->
                val body = """{"errcode":200,"adult":$adult}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            setSdkxConfig("sdkX_loginValidateUrl", "http://127.0.0.1:${server.address.port}/validate")
            launch(listOf(LaunchAction.LOGIN))
            val failedDialog = ShadowDialog.getLatestDialog()
            // With no account signed in yet, the login fails and leaves a dialog with a login
            // button, and a back press does not dismiss that dialog.
            assertTrue(failedDialog.isShowing && failedDialog.findViewById<View>(R.id.login) != null)
            failedDialog.onBackPressed()
            assertTrue(failedDialog.isShowing)

            // Offline, a login tap swaps the dialog for the network-error one.
            setNetworkConnected(false)
            failedDialog.click(R.id.login)
            setNetworkConnected(true)
            assertFalse(failedDialog.isShowing)
            val loginDialog = ShadowDialog.getLatestDialog()
            assertTrue(loginDialog.isShowing)

            // With an account signed in and the server answering adult 100, the tap completes the
            // login and LOGIN reports true.
            MiCommplatform.getInstance().signIn(MiAccountInfo("uid-1", "session-1"))
            loginDialog.click(R.id.login)
            waitFor { results.isNotEmpty() }
            assertEquals(listOf(LaunchAction.LOGIN to true), results)

            // With adult 409 the flow keeps calling miLogin: the test waits until the total
            // reaches at least four calls and checks that LOGIN is still unreported.
            adult = 409
            results.clear()
            launch(listOf(LaunchAction.LOGIN))
            waitFor { calls("MiGame", "miLogin").size >= 4 }
            assertEquals(emptyList<Any>(), results)
        } finally {
            // The account is cleared and pending work idled before the server stops, even when an
            // assertion above failed.
            MiCommplatform.getInstance().signIn(null)
            idle()
            server.stop(0)
        }
    }

    @Test
    fun theStateStaysOnlineWhileAnyNetworkIsUpAndTasksQueuedOfflineRunOnce() {
        val app = startProcess()
        // The callbacks registered on the shadow ConnectivityManager are driven directly with two
        // fake networks.
        val callbacks = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).networkCallbacks
        val wifi = org.robolectric.shadows.ShadowNetwork.newInstance(1)
        val cellular = org.robolectric.shadows.ShadowNetwork.newInstance(2)
        callbacks.forEach { it.onAvailable(wifi); it.onAvailable(cellular) }
        // Losing wifi while cellular is still available keeps the state online, so the state
        // follows the set of live networks rather than the last event.
        callbacks.forEach { it.onLost(wifi) }
        assertTrue(isNetworkConnected)

        callbacks.forEach { it.onLost(cellular) }
        assertFalse(isNetworkConnected)
        val ran = ArrayList<String>()
        // Offline, execute holds the task. The first onAvailable runs it, and the task re-queues a
        // second task, which the next onAvailable runs. Each task runs exactly once, in order.
        networkExecutor.execute {
            ran.add("first")
            // Queued while the first runs, as by a thread that still read the state as offline.
            setNetworkConnected(false)
            networkExecutor.execute { ran.add("second") }
        }
        callbacks.forEach { it.onAvailable(wifi) }
        callbacks.forEach { it.onAvailable(cellular) }
        assertEquals(listOf("first", "second"), ran)
    }

    @Test
    fun realNameAndGameTimeFollowThePolicyRules() {
        val app = startProcess()
        // An empty flow just yields a resumed activity to host the dialogs.
        val activity = launch(emptyList())
        var outcome: Pair<Boolean, Boolean>? = null
        sdkX.showRealNameAuthDialog(activity) { success, cancel -> outcome = success to cancel }
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Once a name and an ID number are filled in and submitted, the callback gets success true
        // and cancel false.
        dialog.findViewById<android.widget.EditText>(PolicyR.id.ew_policy_auth_name)!!.setText("李四")
        dialog.findViewById<android.widget.EditText>(PolicyR.id.ew_policy_auth_id)!!.setText("110101200001010010")
        dialog.click(PolicyR.id.ew_policy_auth_submit)
        assertEquals(true to false, outcome)

        var timeUp = 0
        // With no birthday stored, the game time check passes and never calls back.
        assertTrue(sdkX.checkGameTime(activity) { timeUp++ })
        // A birthday twelve years back marks the user as a minor.
        PolicyPrefs.putLong(app, "user_birthday", Calendar.getInstance().apply { add(Calendar.YEAR, -12) }.timeInMillis)
        // A Monday noon in GMT+8: outside the minors' window.
        val monday = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")).apply { clear(); set(2026, Calendar.DECEMBER, 14, 12, 0) }.timeInMillis
        // The boot time offset makes the policy clock read the chosen instant, so the check fails.
        // Its callback then runs once and a notice with an i-know button shows.
        com.ixtafen.policy.util.BootTimeClock.setBootTimeOffset(app, monday - android.os.SystemClock.elapsedRealtime())
        assertFalse(sdkX.checkGameTime(activity) { timeUp++ })
        idle()
        assertEquals(1, timeUp)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(PolicyR.id.ew_policy_i_know) != null)
    }

    @Test
    fun policyPagesNetworkEventsOnlineParamsAndExit() {
        startProcess()
        val activity = launch(emptyList())
        sdkX.showTerms(activity)
        idle()
        // Flattens the view tree depth first, so the single WebView inside the terms dialog can be
        // picked out of the decor view.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val page = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<WebView>().single()
        // The terms page is loaded with loadDataWithBaseURL, and its data must contain the terms
        // heading.
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("用户协议"))

        assertTrue(sdkX.checkNetworkAvailable(activity))
        // Offline, the check returns false and shows a dialog with a go-to-settings button; the
        // finally block restores the network for the steps below.
        setNetworkConnected(false)
        try {
            assertFalse(sdkX.checkNetworkAvailable(activity))
            idle()
            assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(PolicyR.id.ew_policy_goto_setting) != null)
        } finally {
            setNetworkConnected(true)
        }

        // YF is marked initialized before tracking, and each call is then checked by the arguments
        // its stub recorded.
        setYfInitialized(true)
        sdkX.trackEvent(com.ixtafen.sdkx.EventEndPoint.YF, "level_done", mapOf("level" to 3))
        sdkX.trackEvent(com.ixtafen.sdkx.EventEndPoint.ADJUST, "tok9", null)
        sdkX.setUserProperty(com.ixtafen.sdkx.EventEndPoint.YF, "first_channel", "mi")
        assertEquals(listOf("level_done", mapOf("level" to 3)), calls("YF", "trackEvents").last())
        assertEquals("tok9", calls("Adjust", "trackEvent").last()[0])
        assertEquals(listOf(mapOf("first_channel" to "mi")), calls("YF", "trackUserSetOnce").last())

        // Online params are read from the Umeng remote config values, and a key that is not
        // present yields an empty string.
        UMRemoteConfig.getInstance().values["x_online"] = "on"
        assertEquals("on", sdkX.getOnlineParam("x_online"))
        assertEquals("", sdkX.getOnlineParam("x_missing"))

        var exited = false
        // The exit callback has run once idle() returns.
        sdkX.exit(activity) { exited = true }
        idle()
        assertTrue(exited)
    }
}
