/*
 * Base pacing controller: subclasses supply the level number and the pacing values, and the rest
 * is decided from elapsed-realtime timestamps this class records in onAdShow and onAdClose. All
 * state is in memory, so the cooldowns and the chance counter start over with each new instance.
 */
package com.ixtafen.lib.ad.controller

import android.os.SystemClock
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

/**
 * Interstitial pacing: the first one after firstCdTime seconds, then at least cdTime seconds
 * apart, from level offset on, every (step + 1)-th chance, and not within afVideoTime seconds
 * after a rewarded video. Banners follow their switch.
 */
abstract class AdControllerA : IAdController {

    class CtrlConfig {
        class InsCtrl {
            var firstCdTime = 0
            var cdTime = 0
            var step = 0
            var offset = 0
            var afVideoTime = 0
        }

        class BannerCtrl {
            var mSwitch = false
        }

        val insCtrl = InsCtrl()
        val bannerCtrl = BannerCtrl()
    }

    abstract fun onGetLevelNum(): Int

    abstract fun onGetDefConfig(): CtrlConfig

    /**
     * Read once, on first use; later changes to what onGetDefConfig would return are not seen.
     */
    private val config by lazy { onGetDefConfig() }
    /**
     * The first-interstitial delay counts from this controller's creation, not from device boot.
     */
    private val startTime = SystemClock.elapsedRealtime()
    /**
     * -1 means never; passed treats a negative timestamp as already elapsed.
     */
    private var lastInterstitialTime = -1L
    private var lastVideoCloseTime = -1L
    private var chances = 0

    /**
     * Seconds are widened to milliseconds as a Long, so large values do not overflow Int.
     */
    private fun passed(since: Long, seconds: Int) =
        since < 0 || SystemClock.elapsedRealtime() - since >= seconds * 1000L

    override fun canShowInterstitial(sceneInfo: SceneInfo): Boolean {
        val ins = config.insCtrl
        if (!passed(startTime, ins.firstCdTime) || !passed(lastInterstitialTime, ins.cdTime)
            || !passed(lastVideoCloseTime, ins.afVideoTime) || onGetLevelNum() < ins.offset) {
            return false
        }
        // Counts only chances that cleared every gate above. With step 2, chances 0, 3 and 6 show
        // and 1, 2, 4 and 5 do not; step 0 shows every time.
        return chances++ % (ins.step + 1) == 0
    }

    override fun canShowInterstitialVideo(sceneInfo: SceneInfo) = canShowInterstitial(sceneInfo)

    override fun canShowVideo(sceneInfo: SceneInfo) = true

    override fun canShowBanner(sceneInfo: SceneInfo) = config.bannerCtrl.mSwitch

    override fun canShowNative(sceneInfo: SceneInfo) = true

    override fun canShowSplash(sceneInfo: SceneInfo) = true

    override fun onAdShow(info: AdInfo) {
        // Prefix match, so every interstitial type restarts the cdTime gap.
        if (info.type.startsWith("interstitial")) lastInterstitialTime = SystemClock.elapsedRealtime()
    }

    override fun onAdClose(info: AdInfo) {
        // Only the exact type video restarts the afVideoTime wait.
        if (info.type == "video") lastVideoCloseTime = SystemClock.elapsedRealtime()
    }

    override fun canCloseBanner() = true

    override fun onCheck() = config.bannerCtrl.mSwitch

    /**
     * Builds a one-line Chinese summary of the five pacing values and the banner switch.
     */
    override fun onGetExplain(): String = config.insCtrl.run {
        "插屏:首次${firstCdTime}s,间隔${cdTime}s,关卡>=${offset},步长${step},视频后${afVideoTime}s | Banner:${if (config.bannerCtrl.mSwitch) "开" else "关"}"
    }
}
