/*
 * Tests IxtafenAd over two adapters, SdkXAdapter and MaxAdapter. start() marks privacy as agreed,
 * clears the initialized flag and the controller, installs the adapter and the recording listener,
 * then runs init and idles. The listener turns each callback into a type-tagged string in events.
 * calls() exposes what the stubbed MiMo, Adjust and YF SDKs received. tearDown resets privacy, the
 * amount switch and the listener, since these live in static state.
 */
package com.ixtafen.lib.ad

import android.view.View
import android.widget.FrameLayout
import adhelper.AmountTracker
import app.core.ActivityManager
import callback.AdEventCallback
import com.applovin.mediation.ads.MaxAdView
import com.ixtafen.ads.AdsManager
import com.ixtafen.lib.ad.adapter.BaseAdAdapter
import com.ixtafen.lib.ad.adapter.MaxAdapter
import com.ixtafen.lib.ad.adapter.SdkXAdapter
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostActivity
import testing.calls
import testing.idle
import testing.setField
import testing.startProcess
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IxtafenAdTest {
    /**
     * Properties initialize in order, so the process starts before the activity is built.
     */
    private val app = startProcess()
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val events = ArrayList<String>()
    private val listener = object : AdEventCallback<AdInfo> {
        override fun onAdLoad(info: AdInfo) { events.add("load:${info.type}") }
        override fun onAdShow(info: AdInfo) { events.add("show:${info.type}") }
        override fun onAdReward(info: AdInfo) { events.add("reward:${info.type}") }
        override fun onAdClose(info: AdInfo, isSuccess: Boolean) { events.add("close:${info.type}:$isSuccess") }
    }

    private fun start(adapter: com.ixtafen.lib.ad.adapter.AdAdapter<AdInfo>) {
        AppConfig.privacyAgreed = true
        // The initialized flag is cleared so this test's init runs from the start with the new
        // adapter.
        IxtafenAd.initialized.set(false)
        IxtafenAd.setAdController(null)
        IxtafenAd.setAdAdapter(adapter)
        IxtafenAd.addAdListener(listener)
        IxtafenAd.init(app)
        idle()
    }

    @After
    fun tearDown() {
        AppConfig.privacyAgreed = false
        AppConfig.getLocalConfig().pluginConfig.enableAmount(false)
        IxtafenAd.removeAdListener(listener)
    }

    @Test
    fun sdkXAdapterShowsVideoInterstitialBannerAndNative() {
        start(SdkXAdapter())
        // AdsManager's initStarted is reset so init(activity) runs again here.
        setField(AdsManager, "initStarted", false)
        AdsManager.init(activity)
        idle()
        assertTrue(IxtafenAd.hasVideo(activity))

        val rewards = ArrayList<Boolean>()
        // showVideo returns true when the show starts, and the reward callback then gets ok true.
        assertTrue(IxtafenAd.showVideo(activity, "rv_shop") { _, ok -> rewards.add(ok) })
        idle()
        assertEquals(listOf(true), rewards)
        assertTrue(events.containsAll(listOf("show:video", "reward:video", "close:video:true")))
        val yf = calls("YF", "trackEvents").map { it[0] to it[1] as Map<*, *> }
        // The YF ad_show event carries the ad type and the scene id given to showVideo.
        assertTrue(yf.any { it.first == "ad_show" && it.second["ad_type"] == "video" && it.second["ad_id"] == "rv_shop" })

        // A show the network cannot render still answers the caller.
        idle()
        assertTrue(IxtafenAd.showVideo(activity, "rv_again") { _, ok -> rewards.add(ok) })
        (IxtafenAd.getAdAdapter() as BaseAdAdapter).innerListener.onAdShowFail(AdInfo().apply { type = "video" }, "render failed")
        // The show failure sent through innerListener makes the second callback get false.
        assertEquals(listOf(true, false), rewards)
        idle()

        var closed = 0
        assertTrue(IxtafenAd.showInterstitial(activity) { closed++ })
        idle()
        assertEquals(1, closed)

        // A banner shows no earlier than 30 s after boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        assertTrue(IxtafenAd.showBanner(activity, null))
        idle()
        // The banner view is the third argument of the latest MiMo banner show; hideBanner sets it
        // to GONE without removing it.
        val banner = calls("MiMo", "show").last { it[0] == "banner" }
        assertTrue(IxtafenAd.getBannerHeight(activity) > 0)
        assertEquals(View.VISIBLE, (banner[2] as View).visibility)
        IxtafenAd.hideBanner(activity)
        idle()
        assertEquals(View.GONE, (banner[2] as View).visibility)

        assertTrue(IxtafenAd.showNative(activity, null, "native_home"))
        idle()
        assertEquals("native", calls("MiMo", "show").last()[0])
        // A preload while a native ad is showing issues no new native load; hideNative then brings
        // the count to at least two.
        val nativeLoads = calls("MiMo", "load").count { it[0] == "native" }
        IxtafenAd.getAdAdapter().preload(activity, SceneInfo())
        idle()
        assertEquals(nativeLoads, calls("MiMo", "load").count { it[0] == "native" })
        IxtafenAd.hideNative(activity, SceneInfo())
        idle()
        assertTrue(calls("MiMo", "load").count { it[0] == "native" } >= 2)
    }

    @Test
    fun theAmountSwitchSendsTheShowToTheAmountTrackerInsteadOfAdjust() {
        start(SdkXAdapter())
        val show = AdInfo().apply { type = "video"; revenuePrice = 0.5 }
        val dispatcher = (IxtafenAd.getAdAdapter() as BaseAdAdapter).innerListener
        // With the amount switch off, revenue goes to Adjust and AmountTracker stays at 0.
        dispatcher.onAdShow(show)
        assertEquals(1, calls("Adjust", "trackAdRevenue").size)
        assertEquals(0L, AmountTracker.getAmount(show))

        // With the switch on, the same show is counted by AmountTracker (0 to 1) and Adjust gets
        // no second call.
        AppConfig.getLocalConfig().pluginConfig.enableAmount(true)
        dispatcher.onAdShow(show)
        assertEquals(1, calls("Adjust", "trackAdRevenue").size)
        assertEquals(1L, AmountTracker.getAmount(show))
    }

    @Test
    fun maxAdapterShowsVideoInterstitialAndBanner() {
        // The activity is registered as created and resumed before MAX starts, and it is paused
        // and destroyed at the end.
        ActivityManager.onCreate(activity)
        ActivityManager.onResume(activity)
        start(MaxAdapter())
        assertTrue(IxtafenAd.hasVideo(activity))
        val rewards = ArrayList<Boolean>()
        assertTrue(IxtafenAd.showVideo(activity, "max_rv") { _, ok -> rewards.add(ok) })
        idle()
        assertEquals(listOf(true), rewards)

        var closed = 0
        assertTrue(IxtafenAd.hasInterstitial(activity))
        assertTrue(IxtafenAd.showInterstitial(activity) { closed++ })
        idle()
        assertEquals(1, closed)
        // The video closes with true and the interstitial with false.
        assertTrue(events.containsAll(listOf("show:video", "close:video:true", "show:interstitial", "close:interstitial:false")))

        val container = FrameLayout(activity)
        assertTrue(IxtafenAd.showBanner(activity, container))
        idle()
        // MAX places a MaxAdView in the given container, and hideBanner removes it, leaving no
        // children.
        assertTrue(container.getChildAt(0) is MaxAdView)
        assertTrue(events.contains("load:banner"))
        IxtafenAd.hideBanner(activity)
        assertEquals(0, container.childCount)
        ActivityManager.onPause(activity)
        ActivityManager.onDestroy(activity)
    }
}
