/*
 * Drives the Xiaomi ad adapters against recorded MiMo calls: reward-video loads retried with
 * growing delays, a native loader whose container is attached even when its load fails early, a
 * video that fails mid-show answering FAIL, and a banner that refuses to show for 30 s after being
 * dismissed. The listener records only loaded, failed, shown and closed, and the tests compare
 * them as ordered lists.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.xiaomi.ad.mediation.MMAdError
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.HostActivity
import testing.calls
import testing.freshApp
import testing.idle
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdLoadersTest {
    private val app = freshApp()
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * Listener events in arrival order, compared whole at the end of a test.
     */
    private val events = ArrayList<String>()
    private val listener = object : AdListener {
        override fun onAdClicked(ad: Ad) {}
        override fun onAdClosed(ad: Ad) { events.add("closed") }
        override fun onAdFailedToLoad(ad: Ad, e: Exception) { events.add("failed") }
        override fun onAdFailedToShow(ad: Ad, e: Exception) {}
        override fun onAdLoaded(ad: Ad) { events.add("loaded") }
        override fun onAdRevenue(ad: Ad) {}
        override fun onAdRewarded(ad: Ad) {}
        override fun onAdShown(ad: Ad) { events.add("shown") }
    }

    /**
     * Number of load calls made to MiMo so far.
     */
    private fun loads() = calls("MiMo", "load").size

    @Test
    fun aFailedLoadIsRetriedWithGrowingDelays() {
        // With an empty unit id every load fails, so each attempt is followed by a retry.
        RewardVideoAdapter(activity, "", listener).loadAd()
        idle()
        assertEquals(1, loads())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(1, loads())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The first retry waits 4 s: no new load at 3 s, a second one at 4 s.
        assertEquals(2, loads())
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertEquals(2, loads())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The next retry waits 8 s: no load 7 s after the second, a third at 8 s.
        assertEquals(3, loads())
        // Each failed load is reported to the listener exactly once.
        assertEquals(listOf("failed", "failed", "failed"), events)
    }

    @Test
    fun aNativeLoadThatFailsBeforeItsContainerIsAttachedStillAttachesIt() {
        val native = XiaomiNativeAdLoader(activity, "", listener)
        native.loadAd()
        // A retry is scheduled right after the load, the way a failing load would.
        native.scheduleRetry()
        idle()
        // The private container has to have a parent once the looper has run.
        val container = XiaomiNativeAdLoader::class.java.getDeclaredField("container").apply { isAccessible = true }.get(native) as android.view.View
        assertTrue(container.parent != null)
    }

    @Test
    fun aVideoThatFailsWhileShowingAnswersItsCaller() {
        val video = RewardVideoAdapter(activity, "mi_video_unit", listener)
        video.loadAd()
        idle()
        // Reflection reaches the MiMo ad and the interaction listener the adapter registered, so
        // the test can fire its callbacks directly.
        val ad = RewardVideoAdapter::class.java.getDeclaredField("rewardVideoAd").apply { isAccessible = true }.get(video) as MMRewardVideoAd
        val interaction = MMRewardVideoAd::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(ad) as MMRewardVideoAd.RewardVideoAdInteractionListener
        val results = ArrayList<AdResult>()
        video.show { results.add(it) }
        // One main-looper task runs so the show has started before the error arrives.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        interaction.onAdError(ad, MMAdError(-1))
        // An error during the show ends the caller's callback with FAIL.
        assertEquals(listOf(AdResult.FAIL), results)
    }

    @Test
    fun aDismissedBannerWaitsThirtySeconds() {
        val banner = BannerAdapter(activity, "mi_banner_unit", listener)
        banner.loadBanner()
        idle()
        val results = ArrayList<AdResult>()
        // The first show also comes only after 30 s of looper time.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        banner.show { results.add(it) }
        idle()
        (calls("MiMo", "show").last()[1] as MMBannerAd).dismiss()
        idle()
        // Right after the dismissal the show fails; 30 s later it completes.
        banner.show { results.add(it) }
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        banner.show { results.add(it) }
        assertEquals(listOf(AdResult.COMPLETE, AdResult.FAIL, AdResult.COMPLETE), results)
        // The close is followed by another loaded event.
        assertEquals(listOf("loaded", "shown", "closed", "loaded"), events)
    }
}
