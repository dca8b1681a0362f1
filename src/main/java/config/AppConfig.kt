/*
 * Holds the configuration the SDKs read: one SdkLocalConfig created with the object, the
 * application context stored by init, the chosen platform name and the in-process privacy flag.
 * init must run before anything reads context, including isPolicyAccepted, because context is
 * lateinit. Most getters forward to the local config, so changes made there are seen at once.
 */
package config

import android.annotation.SuppressLint
import android.content.Context
import app.runtime.VersionTracker
import com.ixtafen.lib.core.config.SdkLocalConfig
import util.KeyValueStore

/**
 * The app's configuration as the SDKs read it: the local config the app fills in code, the app
 * identity and the per-process privacy flag.
 */
@SuppressLint("StaticFieldLeak")
object AppConfig {

    private val localConfig = SdkLocalConfig()

    @JvmStatic
    lateinit var context: Context
        private set

    /** Set once the user agreed to the privacy policy in this process. */
    @JvmStatic
    var privacyAgreed = false

    /** The remote-config and analytics platform the app chose ("umeng", "firebase", ...). */
    @JvmStatic
    var platform: String? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        // Stores the application context so that an activity passed in is not retained. Falls back
        // to the given context if it has none.
        val app = context.applicationContext ?: context
        // attach runs on every call, even a repeated call that returns early below.
        localConfig.attach(app)
        // A second init with the same application stops here. A different context replaces the
        // stored one and initialises the store and version tracker again.
        if (this::context.isInitialized && this.context === app) return
        this.context = app
        KeyValueStore.getInstance(this.context)
        VersionTracker.init(this.context)
    }

    @JvmStatic
    fun getLocalConfig(): SdkLocalConfig = localConfig

    @JvmStatic
    fun setDebug(debug: Boolean) = localConfig.setDebug(debug)

    @JvmStatic
    fun isDebug() = localConfig.isDebug

    /**
     * Lib logging turns this on even when debug is off.
     */
    @JvmStatic
    fun isLogEnabled() = localConfig.isDebug || localConfig.logCatConfig.isLibLogEnabled

    @JvmStatic
    fun isConsoleEnabled() = localConfig.isDebug

    @JvmStatic
    fun isInChina() = localConfig.isInChina

    /**
     * Same value as getChannelName, except that null becomes an empty string.
     */
    @JvmStatic
    fun channel(): String = localConfig.channel ?: ""

    @JvmStatic
    fun getChannelName(): String? = localConfig.channel

    @JvmStatic
    fun setPlatform(platform: String) {
        // Stored in two places: platform is read by IxtafenSdk.init, and configMode lives in the
        // local config. It must be set before IxtafenSdk.init for that call to use it.
        this.platform = platform
        localConfig.configMode = platform
    }

    @JvmStatic
    fun isPrivacyAgreed() = privacyAgreed

    /** The user accepted the policy: the launch flow agreed in this process, or the policy SDK recorded it at Accept. */
    @JvmStatic
    fun isPolicyAccepted() = privacyAgreed || com.ixtafen.policy.EwPolicySDK.isPolicyAccepted(context)

    @JvmStatic
    fun isAdInitialized() = com.ixtafen.lib.ad.IxtafenAd.getInitialized().get()

    @JvmStatic
    fun getVersion(): String = VersionTracker.versionName

    @JvmStatic
    fun getAppInfo() = AppInfo

    object AppInfo {
        @JvmStatic
        fun getUuid(): String = VersionTracker.uuid

        @JvmStatic
        fun getVersion(): String = VersionTracker.versionName
    }
}
