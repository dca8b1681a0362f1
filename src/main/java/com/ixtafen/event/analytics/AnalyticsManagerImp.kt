/*
 * Extends the base manager with user properties that persist across launches as a JSON string in
 * preferences. The constructor enables the requested platforms, reloads the saved properties and
 * starts Yifan when it is active. Once Yifan reports back, or at once when Yifan is inactive, it
 * posts a main-thread task that records the first version property and logs an app-open event.
 * setUserProperty rewrites the saved JSON only when a value changes.
 */
package com.ixtafen.event.analytics

import android.app.Application
import android.content.Context
import analytics.api.EventLogger
import analytics.debug.DebugEventLog
import analytics.version.LibVersionTracker
import app.runtime.MainThreadHandler
import app.runtime.VersionTracker
import calls.CallSet
import com.ixtafen.event.EwEventSDK
import com.ixtafen.remote_config.shared_preferences.AnalyticsPreferencesHelper
import com.ixtafen.status.EwStatusSDK
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject

class AnalyticsManagerImp(
    context: Application,
    analyticsPlatforms: Array<EwEventSDK.EventPlatform>,
    listeners: CallSet<EventLogger>
) : AnalyticsManager(listeners) {
    private val propertiesJson: JSONObject

    init {
        // Must run before isYifanActive below, because the active checks read the enabled flags
        // set here.
        enablePlatforms(analyticsPlatforms)
        val propertiesStr = AnalyticsPreferencesHelper.create(context)
            .getString("properties_map", "{}")

        // Unparseable saved data is replaced by an empty object, so startup continues with no
        // stored properties.
        propertiesJson = try {
            JSONObject(propertiesStr)
        } catch (e: Exception) {
            JSONObject()
        }

        propertiesJson.keys().forEach { key ->
            propertiesMap[key] = propertiesJson.optString(key)
        }

        // Failure and success both lead to initEvent, so the app-open event is logged even when
        // Yifan initialisation fails.
        if (isYifanActive()) {
            com.fineboost.sdk.dataacqu.YFDataAgent.init(context,
                object : com.fineboost.sdk.dataacqu.listener.AcquInitCallBack {
                    override fun onInitFailed(errorMsg: String?) {
                        DebugEventLog.logInfo("YFDataAgent---onInitFailed")
                        initEvent(context)
                    }

                    override fun onInitSuccess() {
                        DebugEventLog.logInfo("YFDataAgent---onInitSuccess")
                        initEvent(context)
                    }
                })
        } else {
            initEvent(context)
        }

        // Copies the stored properties into EwStatusSDK as strings when the previously recorded
        // library version code is below 40; saveVersionInfo then records the current version.
        if (LibVersionTracker.getPreviousVersionCode() < 40) {
            propertiesMap.forEach { (name, value) ->
                EwStatusSDK.setString(name, value)
            }
        }
        LibVersionTracker.saveVersionInfo(context)
    }

    override fun setLogEnabled(enabled: Boolean) {
        if (isYifanActive()) YFDataAgent.setLogSwitch(enabled)
        if (isUmengActive()) UMConfigure.setLogEnabled(enabled)
    }

    override fun setUserProperty(context: Context, propertyName: String, propertyValue: Any) {
        val value = propertyValue.toString()
        // Preferences are rewritten only when the string form differs from the cached value; the
        // base class is called on every call either way.
        if (value != propertiesMap[propertyName]) {
            propertiesMap[propertyName] = value
            propertiesJson.put(propertyName, value)
            AnalyticsPreferencesHelper
                .saveString(context, "properties_map", propertiesJson.toString())
        }
        super.setUserProperty(context, propertyName, propertyValue)
    }

    private fun initEvent(context: Context) {
        MainThreadHandler.post {
            // ew_first_version is set only when absent, so after the first launch it keeps the
            // version saved then.
            if (!propertiesMap.containsKey("ew_first_version")) {
                setUserProperty(context, "ew_first_version", VersionTracker.firstVersionName)
            }
            logEvent(context, "ew_app_open")
        }
    }
}
