package com.ixtafen.event

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.runtime.MainThreadHandler
import app.runtime.VersionTracker
import analytics.api.EventLogger
import analytics.debug.DebugEventLog
import analytics.version.LibVersionTracker
import calls.CallSet
import com.ixtafen.event.analytics.AnalyticsManager
import com.ixtafen.event.analytics.AnalyticsManagerImp
import com.ixtafen.remote_config.EwAnalyticsSDK.AnalyticsPlatform
import events.LegacyEventListener
import java.io.InputStream
import java.util.Properties

object EwEventSDK {

    /**
     * Platform enum. Controls which platforms will link to the incoming event.
     *
     * Calling the specified member method of the specified platform will only affect the specified platform. Such as:
     * FIREBASE.logEvent(context, event);
     * @see FIREBASE
     * @see UMENG
     * @see YIFAN
     */
    enum class EventPlatform(val value: AnalyticsPlatform) {
        FIREBASE(AnalyticsPlatform.FIREBASE),
        UMENG(AnalyticsPlatform.UMENG),
        YIFAN(AnalyticsPlatform.YIFAN);

        var onlyThisPlatform = false

        /**
         * The flag is true only while the wrapped call runs and false again once it returns. It is
         * held on the enum constant, so it is shared by every caller that goes through that
         * constant.
         */
        private fun onlyThisPlatform(function: () -> Unit) {
            onlyThisPlatform = true
            function.invoke()
            onlyThisPlatform = false
        }

        /**
         * Add default event parameter.
         *
         * @param key   The parameter key.
         * @param value The parameter value.
         */
        fun addDefaultEventParameters(context: Context, key: String, value: Any) {
            // Routed through this constant, so the call affects only this platform.
            onlyThisPlatform {
                EwEventSDK.addDefaultEventParameters(context, key, value)
            }
        }

        /**
         * Log Event with ordinary event tag
         */
        fun logEvent(context: Context, event: String) {
            onlyThisPlatform {
                EwEventSDK.logEvent(context, event)
            }
        }

        /**
         * Remove default event parameter.
         *
         * @param key The parameter key.
         */
        fun removeDefaultEventParameters(context: Context, key: String) {
            onlyThisPlatform {
                EwEventSDK.removeDefaultEventParameters(context, key)
            }
        }

        /**
         * Set analytics user property.
         *
         * @param propertyName User propertyName(Or called KEY).
         * @param propertyValue User propertyValue(Or called VALUE).
         */
        fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
            onlyThisPlatform {
                EwEventSDK.setUserProperty(context, propertyName, propertyValue)
            }
        }

        /**
         * Log an event to record.
         *
         * @param event The event to be recorded.
         * @param params The parameters of the event.
         */
        fun logEvent(context: Context, event: String, params: Bundle) {
            onlyThisPlatform {
                logEventWithBundle(context, event, params)
            }
        }

        /**
         * Log an event to record.
         *
         * @param event The event to be recorded.
         * @param params The parameters of the event.
         */
        fun logEvent(context: Context, event: String, params: Map<String, Any>) {
            onlyThisPlatform {
                logEventWithMap(context, event, params)
            }
        }

    }

    /**
     * This same set is passed to both the default manager and the one built in initialize.
     */
    internal var eventCallbacks = CallSet<EventLogger>()
    private var defaultAnalyticsManager = AnalyticsManager(eventCallbacks)
    private var analyticsManagerImp: AnalyticsManagerImp? = null
    /**
     * These expose the enum constants as static fields for Java callers.
     */
    @JvmStatic
    val firebasePlatform = EventPlatform.FIREBASE
    @JvmStatic
    val umengPlatform = EventPlatform.UMENG
    @JvmStatic
    val yifanPlatform = EventPlatform.YIFAN
    @JvmStatic
    var listener: LegacyEventListener? = null

    /** The platform the SDKs' own events (policy dialogs, ...) go to: the first one initialised. */
    @JvmStatic
    var defaultPlatform = EventPlatform.UMENG
        private set

    @JvmStatic
    fun getEventPlatform(): EventPlatform = defaultPlatform

    @JvmStatic
    fun initialize(application: Application, platforms: Array<EventPlatform>) {
        VersionTracker.init(application)
        LibVersionTracker.init(application)

        // The config is read once, on the calling thread. Only the channel value is carried into
        // the posted block.
        val channel = loadConfig().getProperty("channel")

        analyticsManagerImp = AnalyticsManagerImp(application, platforms, eventCallbacks)
        defaultPlatform = platforms.firstOrNull() ?: EventPlatform.UMENG

        // The trackers are set up first, so isFirstLaunch and the first version name are ready
        // when this block runs. The manager is also assigned before the post, so properties
        // written here go to it and not to the default manager.
        MainThreadHandler.post {
            if (VersionTracker.isFirstLaunch) {
                setUserPropertyString(
                    application,
                    "ew_first_version",
                    VersionTracker.firstVersionName
                )
            }
            // The channel is written only when the config file provides one and it differs from
            // the stored value. A missing file or key gives null and changes nothing.
            if (channel != null && channel != getUserProperty("ew_channel")) {
                setUserPropertyString(application, "ew_channel", channel)
            }
        }
    }

    /**
     * Add default event parameter.
     *
     * @param key The parameter key.
     * @param value The parameter value.
     */
    @JvmStatic
    fun addDefaultEventParameters(context: Context, key: String, value: Any) {
        getAnalytics().addDefaultEventParameter(context, key, value)
    }

    /**
     * Log Event with ordinary event tag
     * @param event Event tag
     */
    @JvmStatic
    fun logEvent(context: Context, event: String) {
        getAnalytics().logEvent(context, event)
    }

    /**
     * Log an event to record.
     *
     * @param event The event to be recorded.
     * @param params The parameters of the event.
     */
    @JvmStatic
    fun logEventWithBundle(context: Context, event: String, params: Bundle) {
        getAnalytics().logEvent(context, event, params)
    }

    /**
     * Log an event to record.
     *
     * @param event The event to be recorded.
     * @param params The parameters of the event.
     */
    @JvmStatic
    fun logEventWithMap(context: Context, event: String, params: Map<String, Any>) {
        getAnalytics().logEvent(context, event, params)
    }

    /**
     * Get all user properties.
     *
     * @return Map object holding all user properties.
     */
    @JvmStatic
    fun getUserProperties(): Map<String, String> {
        return getAnalytics().properties
    }

    /**
     * Get a set of user property names.
     *
     * @return Set object holding all user property names.
     */
    @JvmStatic
    fun getUserPropertyNames(): Set<String> {
        return getAnalytics().propertyNames
    }

    /**
     * Get the value of user property from its name.
     * <p>
     * @param name Name of property.
     * @return value of property, or null.
     */
    @JvmStatic
    fun getUserProperty(name: String): String? {
        return getAnalytics().getProperty(name)
    }

    /**
     * Remove default event parameter.
     *
     * @param key The parameter key.
     */
    @JvmStatic
    fun removeDefaultEventParameters(context: Context, key: String) {
        getAnalytics().removeDefaultEventParameter(context, key)
    }

    /**
     * Enables or disables analytics.
     *
     * @param enabled The boolean value.
     */
    @JvmStatic
    fun setAnalyticsEnabled(enabled: Boolean) {
        // Both the debug log and the active manager are switched, so they stay in step.
        DebugEventLog.enabled = enabled
        getAnalytics().setLogEnabled(enabled)
    }

    @JvmStatic
    fun setUserPropertyString(context: Context, propertyName: String, propertyValue: String) {
            // Strings are forwarded to the same path as values of any type.
            setUserProperty(context, propertyName, propertyValue)
    }

    /**
     * Set analytics user property.
     *
     * @param propertyName User propertyName(Or called KEY).
     * @param propertyValue User propertyValue(Or called VALUE).
     */
    @JvmStatic
    fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
        getAnalytics().setUserProperty(context, propertyName, propertyValue)
    }

    /**
     * Until initialize has run, every call goes to the default manager. Both managers share
     * eventCallbacks, so registered loggers see events either way.
     */
    private fun getAnalytics(): AnalyticsManager {
        return analyticsManagerImp ?: defaultAnalyticsManager
    }

    /**
     * This never throws. A null class loader, a missing resource or a load error all yield an
     * empty or partly filled Properties.
     */
    private fun loadConfig(): Properties {
        val properties = Properties()
        var inputStream: InputStream? = null
        try {
            val ioLoader = EwEventSDK::class.java.classLoader
            if (ioLoader != null) {
                inputStream = ioLoader.getResourceAsStream("ewconfig.properties")
            }
            if (inputStream != null) {
                properties.load(inputStream)
            }
        } catch (e: Exception) {
            // do nothing
        } finally {
            // The stream is closed whether or not load succeeded. It stays null when the resource
            // was not found.
            inputStream?.close()
        }
        return properties
    }
}
