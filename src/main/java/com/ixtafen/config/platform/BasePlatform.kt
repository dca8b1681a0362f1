/*
 * Defines the shared base for remote-config sources. Each subclass fetches parameters in
 * initialize and serves them through getConfigValue, getBoolean and putValue. The base keeps the
 * Application and a loadState number that subclasses update. initialize must run first, because
 * reportUserProperty does nothing until the application is stored.
 */
package com.ixtafen.config.platform

import android.app.Application
import androidx.annotation.CallSuper
import app.binding.ParamsLoadedListener
import calls.CallSet
import com.ixtafen.config.util.SdkAvailability
import com.ixtafen.event.EwEventSDK
import com.ixtafen.status.EwStatusSDK
import remoteconfig.value.BaseValue
import remoteconfig.value.ChainedValue

internal abstract class BasePlatform {

    var application: Application? = null
    // Starts at 3; set to 1 while loading and to 2 once the parameters are loaded
    var loadState = 3

    /**
     * Subclasses must call super so that application is set before their own loading starts. The
     * listener is not used here.
     */
    @CallSuper
    open fun initialize(application: Application, listener: CallSet<ParamsLoadedListener>) {
        this.application = application
    }

    fun reportUserProperty(propertyName: String, propertyValue: String) {
        val application = application ?: return
        // A property is sent only when the custom SDK is available and the value differs from the
        // one EwStatusSDK holds under the same name, so an unchanged value is skipped. The same
        // value is also sent as the abtest property.
        if (SdkAvailability.customAvailable && propertyValue != EwStatusSDK.getString(propertyName)) {
            EwEventSDK.setUserPropertyString(application, propertyName, propertyValue)
            EwEventSDK.yifanPlatform.setUserProperty(application, "abtest", propertyValue)
        }
    }

    abstract fun getConfigValue(key: String): ChainedValue?

    abstract fun getBoolean(key: String): Boolean?
    abstract fun putValue(key: String, value: BaseValue, override: Boolean)

    abstract val dataName: String

}
