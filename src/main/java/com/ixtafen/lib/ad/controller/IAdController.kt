/*
 * Policy asked before each kind of ad is shown, per scene, and given the show and close events so
 * it can pace later requests.
 */
package com.ixtafen.lib.ad.controller

import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo

/** Decides when ads may show, and learns from the shows and closes. */
interface IAdController {
    fun canShowInterstitial(sceneInfo: SceneInfo): Boolean
    fun canShowInterstitialVideo(sceneInfo: SceneInfo): Boolean
    fun canShowVideo(sceneInfo: SceneInfo): Boolean
    fun canShowBanner(sceneInfo: SceneInfo): Boolean
    fun canShowNative(sceneInfo: SceneInfo): Boolean
    fun canShowSplash(sceneInfo: SceneInfo): Boolean
    fun onAdShow(info: AdInfo)
    fun onAdClose(info: AdInfo)
    fun canCloseBanner(): Boolean
    /** True when every kind of ad is switched on. */
    fun onCheck(): Boolean
    /**
     * A readable summary of the current rules; may be null.
     */
    fun onGetExplain(): String?
}
