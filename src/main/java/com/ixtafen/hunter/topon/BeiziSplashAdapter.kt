/*
 * Bridges a Beizi splash ad into the AnyThink custom splash adapter contract. loadCustomNetworkAd
 * reads the app and unit ids from the server extras, then on the main thread initializes the SDK
 * and loads a SplashAd that reports to one shared listener. That listener records whether a load
 * succeeded and forwards load and impression events to the framework's listeners. isAdReady and
 * show both read its flag, so show displays only after a load succeeded. destory cancels the ad
 * with the stored context.
 */
package com.ixtafen.hunter.topon

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.annotation.Keep

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.beizi.fusion.AdListener
import com.beizi.fusion.BeiZis
import com.beizi.fusion.SplashAd
import com.ixtafen.lib.log.IxtafenLog

@Keep
class BeiziSplashAdapter : CustomSplashAdapter() {

    private var splashAd: SplashAd? = null
    private var mContext: Context? = null
    private var mSlotId: String = ""
    /**
     * One listener instance serves every load, and its loaded flag is only ever set to true.
     */
    private val adListener = SplashAdListener()
    private val handler = Handler(Looper.getMainLooper())

    override fun destory() {
        splashAd?.cancel(mContext)
    }

    override fun getNetworkPlacementId(): String = mSlotId

    override fun getNetworkSDKVersion(): String = BeiZis.getSdkVersion()

    override fun isAdReady(): Boolean {
        IxtafenLog.i("【Beizi】isAdReady:${adListener.loaded}")
        return adListener.loaded
    }

    override fun loadCustomNetworkAd(
        context: Context?,
        serverExtra: MutableMap<String, Any>?,
        localExtra: MutableMap<String, Any>?
    ) {
        if (context == null || serverExtra == null) return
        mContext = context

        // Both keys must be present. If either is missing, the error is reported with an empty
        // code and the method returns before anything is posted.
        val appId = if (serverExtra.containsKey("appid") && serverExtra.containsKey("unitid")) {
            serverExtra["appid"] as String
        } else {
            mLoadListener?.onAdLoadError("", "app_id or slot_id is empty!")
            return
        }

        mSlotId = serverExtra["unitid"] as String
        // The slot id is captured now, not read when the posted task runs
        val slotId = mSlotId

        // Init and load run later on the main thread, so splashAd stays null until this task
        // executes.
        handler.post {
            BeiZis.init(mContext, appId)
            val ad = SplashAd(mContext, null, slotId, adListener, 5000L)
            splashAd = ad
            ad.loadAd(260, 640)
            IxtafenLog.i("load SplashAd")
        }
    }

    override fun show(activity: Activity?, group: ViewGroup?) {
        IxtafenLog.i("【Beizi】show splash 1")
        if (activity != null && group != null) {
            IxtafenLog.i("【Beizi】show splash 2")
            // Nothing is shown unless onAdLoaded has already fired.
            if (adListener.loaded) {
                IxtafenLog.i("【Beizi】show splash 3")
                splashAd?.show(group)
            }
        }
    }

    override fun getNetworkName(): String = "beizi"

    inner class SplashAdListener : AdListener {
        var loaded = false

        override fun onAdClicked() {
            mImpressionListener.onSplashAdClicked()
            IxtafenLog.i("【Beizi】onSplashAdClicked")
        }

        override fun onAdClosed() {
            mImpressionListener.onSplashAdDismiss()
        }

        override fun onAdFailedToLoad(code: Int) {
            // The numeric code fills both fields, so 3 reports "3" and "code=3".
            mLoadListener.onAdLoadError(code.toString(), "code=$code")
            IxtafenLog.i("【Beizi】onAdFailedToLoad=$code")
        }

        override fun onAdLoaded() {
            loaded = true
            mLoadListener.onAdCacheLoaded()
            IxtafenLog.i("【Beizi】onAdDataLoaded")
        }

        override fun onAdShown() {
            mImpressionListener.onSplashAdShow()
            IxtafenLog.i("【Beizi】onSplashAdShow")
        }

        /**
         * Countdown ticks are ignored.
         */
        override fun onAdTick(millisUntilFinished: Long) {}
    }

}
