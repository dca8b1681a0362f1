/*
 * Starts the SDKs in a fixed order and passes the launcher activity's lifecycle on to the activity
 * tracker, the event SDK and the ad module. init first initialises AppConfig, then picks the
 * remote-config and analytics platforms from the name set earlier, then starts the event SDK and
 * ads, and only after that reports STATE_INIT. The single listener is held in this object, so it
 * must be set before init or agreePrivacy to hear their states.
 */
package com.ixtafen.lib.sdk

import android.app.Activity
import android.app.Application
import app.core.ActivityManager
import app.event.EventSdk
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.console.IxtafenConsole
import config.AppConfig
import listener.SdkEventListener

/** The SDKs as the app starts them and hands them its launcher activity's lifecycle. */
object IxtafenSdk {
    /** The SDKs are initialised. */
    const val STATE_INIT = 1

    /** The user agreed to the privacy policy. */
    const val STATE_PRIVACY_AGREED = 6

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops the reports.
     */
    private var listener: SdkEventListener? = null

    @JvmStatic
    fun setSdkListener(listener: SdkEventListener?) {
        this.listener = listener
    }

    @JvmStatic
    fun isDebug() = AppConfig.isDebug()

    /** Remote config and analytics follow the platform the app chose with AppConfig.setPlatform. */
    @JvmStatic
    fun init(app: Application) {
        // Runs first because the platform read below and the SDKs started after it all read
        // AppConfig.
        AppConfig.init(app)
        val platform = AppConfig.platform
        // Compares the platform name with the enum names, ignoring case, so "umeng" picks UMENG. A
        // null or unknown name also falls back to UMENG.
        EwConfigSDK.init(app, EwConfigSDK.RemoteSource.values().firstOrNull { it.name.equals(platform, true) }
            ?: EwConfigSDK.RemoteSource.UMENG)
        EwEventSDK.initialize(app, arrayOf(EwEventSDK.EventPlatform.values().firstOrNull { it.name.equals(platform, true) }
            ?: EwEventSDK.EventPlatform.UMENG))
        EventSdk.initEventSdk(app)
        IxtafenAd.init(app)
        listener?.onSdkState(STATE_INIT)
    }

    @JvmStatic
    fun agreePrivacy(activity: Activity) {
        // The flag is set before the ad module hears of consent, so any AppConfig read made during
        // IxtafenAd.agreePrivacy already sees it.
        AppConfig.privacyAgreed = true
        IxtafenAd.agreePrivacy(activity.application)
        listener?.onSdkState(STATE_PRIVACY_AGREED)
    }

    @JvmStatic
    fun onCreate(activity: Activity) {
        ActivityManager.onCreate(activity)
        EventSdk.onActivityCreate(activity)
        IxtafenAd.onCreate(activity)
        // Only creation is passed to the console; the resume, pause and destroy methods do not
        // call it.
        IxtafenConsole.dispatchLauncherCreate(activity)
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        ActivityManager.onResume(activity)
        EventSdk.onActivityResume(activity)
        IxtafenAd.onResume(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        ActivityManager.onPause(activity)
        EventSdk.onActivityPause(activity)
        IxtafenAd.onPause(activity)
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        ActivityManager.onDestroy(activity)
        EventSdk.onActivityDestroy(activity)
        IxtafenAd.onDestroy(activity)
    }
}
