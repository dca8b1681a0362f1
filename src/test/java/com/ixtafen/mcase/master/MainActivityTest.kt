/*
 * Robolectric tests that start the whole app through launchMain and then check what the stub SDKs
 * recorded, read back with calls. They check that the container holds the Unity player and that
 * only one message reaches Unity after consent. They also check that nothing reaches the trackers
 * before Accept, that a return from the background counts one hot launch, and that a rewarded show
 * both tracks and bumps a stored counter.
 */
package com.ixtafen.mcase.master

import android.widget.FrameLayout
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.calls
import testing.idle
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithThePlayerAndTellsUnityOnceThePrivacyIsAgreed() {
        assertTrue(RuntimeEnvironment.getApplication() is TJApplication)
        // clearRecords = false keeps the calls made during startup and consent, which are what the
        // assertions below read; the default would wipe them.
        val activity = launchMain(clearRecords = false)
        val container = activity.findViewById<FrameLayout>(R.id.container)!!
        assertTrue(container.getChildAt(0) is UnityPlayer)
        // Exactly one MessageFlow message is expected, in the "id|state|data" form with empty
        // data.
        assertEquals(listOf("25|1|"), unityMessages())
        // The SDK states reach Adjust once the user agreed.
        assertTrue(calls("Adjust", "trackEvent").any { it[0] == "1f703t" })
    }

    @Test
    fun whatIsSentAfterAcceptReachesTheTrackersAndNothingBefore() {
        // Gathers into one list every YF event batch plus every Adjust event and ad-revenue call,
        // so one comparison covers all trackers.
        fun sent() = calls("YF", "trackEvents") + listOf("trackEvent", "trackAdRevenue").flatMap { calls("Adjust", it) }
        // The callback passed to launchMain runs after the activity is set up but before Accept is
        // clicked, so it replaces this value with a snapshot of what had been sent by then.
        var beforeAccept = sent()
        // Not signed in: the launch waits at the sign-in while the ads load.
        launchMain(clearRecords = false, testMode = false) { beforeAccept = sent() }
        assertEquals(emptyList<Any>(), beforeAccept)
        // ad_counting events carry their properties as a map in the second argument.
        val fills = calls("YF", "trackEvents").filter { it[0] == "ad_counting" }.map { it[1] as Map<*, *> }
        // Sorted so the check does not depend on the order in which the four ad formats reported
        // their fill.
        assertEquals(listOf("banner", "interstitial", "native", "video"), fills.filter { it["target_key"] == "ad_fill" }.map { it["ad_type"] }.sortedBy { it.toString() })
    }

    @Test
    fun aReturnFromTheBackgroundCountsOneHotLaunch() {
        launchMain()
        // Pause then stop sends the activity to the background; idling the main looper for 5
        // seconds lets delayed work run before start and resume bring it back.
        mainController.pause().stop()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        mainController.start().resume()
        idle()
        // Counts exact matches only, so a hot_launch event with extra properties would not count.
        assertEquals(1, calls("YF", "trackEvents").count { it == listOf("counting", mapOf("target_key" to "hot_launch")) })
    }

    @Test
    fun adEventsSendTheirAdjustTokensAndCountRewardedShows() {
        val activity = launchMain()
        // Read before the show so the test checks an increase of one; with nothing stored the
        // default 1 is read, and 2 is then expected.
        val shows = app.core.util.PrefsCache.getInt("user_reward_show_num", 1)
        com.ixtafen.lib.ad.IxtafenAd.showVideo(activity, "rv") { _, _ -> }
        idle()
        val tokens = calls("Adjust", "trackEvent").map { it[0] }
        assertTrue(tokens.containsAll(listOf("xcgmi9", "nvk4sy")))
        assertEquals(shows + 1, app.core.util.PrefsCache.getInt("user_reward_show_num", 1))
    }
}

