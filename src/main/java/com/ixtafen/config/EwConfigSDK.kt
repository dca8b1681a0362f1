/*
 * Reads remote config values through one selected RemoteSource, each of which fronts a
 * DataManager. Until an Initializer runs, each source answers from a PlatformDataManager built
 * with its numeric id. Constructing an Initializer sets up version tracking and gives every source
 * a SharedDataManager; withSource then checks availability and makes that source the one all
 * getters on this object read. The typed getters forward unchanged to the current source, which
 * forwards to its proxy.
 */
package com.ixtafen.config

import android.app.Application
import app.binding.BindingListener
import app.binding.ParamsLoadedListener
import app.runtime.VersionTracker
import calls.CallSet
import com.ixtafen.config.core.DataManager
import com.ixtafen.config.core.PlatformDataManager
import com.ixtafen.config.core.SharedDataManager
import com.ixtafen.config.util.AnalyticsVersionTracker
import com.ixtafen.config.util.SdkAvailability
import com.ixtafen.remote_config.EwAnalyticsSDK
import events.OnlineJsonProvider
import events.EventActionListener
import events.ValueCallback
import remoteconfig.value.BaseValue

object EwConfigSDK {
    /**
     * Exposed as a constant only; the starting current source comes from SdkAvailability instead.
     */
    @JvmStatic
    val defaultSource: RemoteSource = RemoteSource.UMENG
    private var currentSource = SdkAvailability.getRemoteSource()

    @JvmStatic
    fun init(application: Application, remoteSource: RemoteSource) {
        // Constructing the Initializer does the setup; build has no effect.
        Initializer(application)
                .withSource(remoteSource)
                .build()
    }

    @JvmStatic
    fun getValue(key: String): BaseValue {
        // Before init, currentSource is whatever SdkAvailability reported when this object was
        // first loaded.
        return currentSource.get(key)
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return currentSource.getBooleanValue(key, defaultValue)
    }

    @JvmStatic
    fun getDouble(key: String, defaultValue: Double): Double {
        return currentSource.getDoubleValue(key, defaultValue)
    }

    @JvmStatic
    fun getFloat(key: String, defaultValue: Float): Float {
        return currentSource.getFloatValue(key, defaultValue)
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return currentSource.getIntValue(key, defaultValue)
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long {
        return currentSource.getLongValue(key, defaultValue)
    }

    @JvmStatic
    fun getString(key: String, default: String): String {
        return currentSource.getStringValue(key, default)
    }

    private fun setSource(source: RemoteSource) {
        // Checked before the switch, so currentSource changes only after checkAvailable returns.
        SdkAvailability.checkAvailable(source)
        currentSource = source
    }

    private var onlineJsonProvider: OnlineJsonProvider? = null

    @JvmStatic
    fun setOnlineJsonProvider(provider: OnlineJsonProvider) {
        onlineJsonProvider = provider
    }

    @JvmStatic
    var loadCallback: BindingListener? = null
        private set
    @JvmStatic
    var valueCallback: ValueCallback? = null
    @JvmStatic
    var configCallback: EventActionListener? = null

    class Initializer(application: Application) {

        /**
         * Runs on construction: version info is initialised before any source gets its data
         * manager and saved only after every source has one.
         */
        init {
            VersionTracker.init(application)
            AnalyticsVersionTracker.initVersionInfo(application)
            // Every source gets a SharedDataManager, not only the one later passed to withSource.
            RemoteSource.values().forEach {
                it.createImpInstance(application)
            }
            AnalyticsVersionTracker.saveVersionInfo(application)
        }

        fun build() {
        }

        fun withSource(remoteSource: RemoteSource): Initializer {
            EwConfigSDK.setSource(remoteSource)
            return this
        }
    }

    /**
     * Maps each config source to an EwAnalyticsSDK source and a numeric id; IXTAFEN uses
     * CONFIG_JSON_notSupportYet.
     */
    enum class RemoteSource(val value: EwAnalyticsSDK.RemoteSource) {
        FIREBASE(EwAnalyticsSDK.RemoteSource.FIREBASE),
        UMENG(EwAnalyticsSDK.RemoteSource.UMENG),
        YIFAN(EwAnalyticsSDK.RemoteSource.YIFAN),
        IXTAFEN(EwAnalyticsSDK.RemoteSource.CONFIG_JSON_notSupportYet),
        CUSTOM(EwAnalyticsSDK.RemoteSource.CUSTOM)
        ;

        /**
         * The ids do not follow declaration order: IXTAFEN maps to 5 and CUSTOM to 4. The when has
         * no else branch, so a new EwAnalyticsSDK.RemoteSource constant fails to compile until it
         * is mapped here.
         */
        private val source = when(value) {
            EwAnalyticsSDK.RemoteSource.FIREBASE -> 1
            EwAnalyticsSDK.RemoteSource.UMENG -> 2
            EwAnalyticsSDK.RemoteSource.YIFAN -> 3
            EwAnalyticsSDK.RemoteSource.CUSTOM -> 4
            EwAnalyticsSDK.RemoteSource.CONFIG_JSON_notSupportYet -> 5
        }
        /**
         * Passed to SharedDataManager in createImpInstance; listeners are added to and removed
         * from this set whether or not init has run.
         */
        private var paramLoadedListeners = CallSet<ParamsLoadedListener>()
        private val defaultImp = PlatformDataManager(this.source)
        private var imp: DataManager? = null
        /**
         * Uses the SharedDataManager once createImpInstance has run and the PlatformDataManager
         * before that; each later createImpInstance call replaces the earlier SharedDataManager.
         */
        internal val proxy: DataManager get() = imp?: defaultImp

        fun addOnParamsLoadedListener(listener: ParamsLoadedListener) {
            paramLoadedListeners.add(listener)
        }

        fun removeOnParamsLoadedListener(listener: ParamsLoadedListener) {
            paramLoadedListeners.remove(listener)
        }

        fun createImpInstance(application: Application) {
            imp = SharedDataManager(application, this, paramLoadedListeners)
        }

        /**
         * True when the active data manager reports this constant's id, for example 2 for UMENG.
         */
        val isSupport: Boolean get() = proxy.sourceType == this.source

        @DataManager.LoadState
        fun loadState(): Int = proxy.getLoadState()

        fun get(key: String): BaseValue {
            return proxy.resolveValue(key, null)
        }

        fun getStringValue(key: String, default: String = ""): String {
            return proxy.getStringValue(key, default)
        }

        fun getIntValue(key: String, defaultValue: Int = 0): Int {
            return proxy.getIntValue(key, defaultValue)
        }

        fun getLongValue(key: String, defaultValue: Long = 0L): Long {
            return proxy.getLongValue(key, defaultValue)
        }

        fun getDoubleValue(key: String, defaultValue: Double = 0.0): Double {
            return proxy.getDoubleValue(key, defaultValue)
        }

        fun getFloatValue(key: String, defaultValue: Float = 0.0f): Float {
            return proxy.getFloatValue(key, defaultValue)
        }

        fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
            return proxy.getBooleanValue(key, defaultValue)
        }

        /**
         * Returns the value's string when its source is anything other than
         * EwAnalyticsSDK.ValueSource.REMOTE, and null when it is REMOTE.
         */
        fun getOnlineParam(key: String): String? {
            return get(key).let {
                if (it.getSource() != EwAnalyticsSDK.ValueSource.REMOTE) {
                    it.getString()
                } else null
            }
        }
    }
}
