/*
 * Checks AdControllerA's interstitial pacing with a config of a 60 s first cooldown, a 30 s
 * cooldown, offset 2, step 1 and a 20 s wait after video. The test moves time with
 * ShadowSystemClock and sets the level through onGetLevelNum.
 */
package com.ixtafen.lib.ad.controller

import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdControllerATest {
    private var level = 0
    private val controller = object : AdControllerA() {
        override fun onGetLevelNum() = level
        override fun onGetDefConfig() = CtrlConfig().apply {
            insCtrl.firstCdTime = 60
            insCtrl.cdTime = 30
            insCtrl.offset = 2
            insCtrl.step = 1
            insCtrl.afVideoTime = 20
        }
    }
    private val scene = SceneInfo()
    private fun pass(seconds: Long) = ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))

    @Test
    fun interstitialsArePacedAndBannersFollowTheirSwitch() {
        level = 5
        // At level 5, but inside the first 60 s, the interstitial is refused.
        assertFalse(controller.canShowInterstitial(scene))
        pass(60)
        level = 1
        // After 60 s, level 1 is still refused and level 2 qualifies.
        assertFalse(controller.canShowInterstitial(scene))
        level = 2
        // Every second chance.
        assertEquals(listOf(true, false, true), List(3) { controller.canShowInterstitial(scene) })
        // A shown interstitial starts the 30 s cooldown, so the check is refused at 29 s.
        controller.onAdShow(AdInfo().apply { type = "interstitial" })
        pass(29)
        assertFalse(controller.canShowInterstitial(scene))
        pass(1)
        // At 30 s a closed video starts the 20 s wait: refused at 19 s, and at 20 s the
        // alternation resumes with false and then true.
        controller.onAdClose(AdInfo().apply { type = "video" })
        pass(19)
        assertFalse(controller.canShowInterstitial(scene))
        pass(1)
        assertEquals(listOf(false, true), List(2) { controller.canShowInterstitial(scene) })

        // With this config banners are refused, onCheck is false, and video is allowed.
        assertFalse(controller.canShowBanner(scene))
        assertFalse(controller.onCheck())
        assertTrue(controller.canShowVideo(scene))
    }
}
