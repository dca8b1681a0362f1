/*
 * Drives BeiziSplashAdapter the way the TopOn mediation layer would: internalLoad with a
 * server-extras map, then internalShow into a container. The load and splash callbacks are
 * recorded as strings in one ordered events list, so a single assertion checks both content and
 * order.
 */
package com.ixtafen.hunter.topon

import android.widget.FrameLayout
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostActivity
import testing.freshApp
import testing.idle

@RunWith(RobolectricTestRunner::class)
class BeiziSplashAdapterTest {
    private val events = ArrayList<String>()
    private val load = object : CustomSplashAdapter.CustomLoadListener {
        override fun onAdCacheLoaded(vararg ads: Any?) { events.add("cached") }
        override fun onAdLoadError(code: String?, message: String?) { events.add("error:$message") }
    }
    private val impression = object : CustomSplashAdapter.CustomSplashEventListener {
        override fun onSplashAdShow() { events.add("show") }
        override fun onSplashAdClicked() { events.add("click") }
        override fun onSplashAdDismiss() { events.add("dismiss") }
    }

    @Test
    fun loadsAndShowsAsTopOnDrivesIt() {
        val app = freshApp()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Without a unitid the load fails at once with the empty id message.
        BeiziSplashAdapter().internalLoad(app, mutableMapOf<String, Any>("appid" to "beizi_app"), null, load)
        assertEquals(listOf("error:app_id or slot_id is empty!"), events)

        val adapter = BeiziSplashAdapter()
        adapter.internalLoad(app, mutableMapOf<String, Any>("appid" to "beizi_app", "unitid" to "splash_unit"), null, load)
        // Readiness comes only after idle, since the load completes later and reports cached.
        assertFalse(adapter.isAdReady)
        idle()
        assertTrue(adapter.isAdReady)
        val container = FrameLayout(activity)
        adapter.internalShow(activity, container, impression)
        idle()
        // The shown splash puts one view into the container and reports show and then dismiss, and
        // networkPlacementId echoes the unitid.
        assertEquals(listOf("error:app_id or slot_id is empty!", "cached", "show", "dismiss"), events)
        assertEquals(1, container.childCount)
        assertEquals("splash_unit", adapter.networkPlacementId)
    }
}
