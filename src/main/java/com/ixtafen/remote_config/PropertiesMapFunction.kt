/*
 * Singleton deferred read of all user properties from EwEventSDK, as name-to-value strings.
 */
package com.ixtafen.remote_config

import com.ixtafen.event.EwEventSDK

private object PropertiesMapFunction: () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return EwEventSDK.getUserProperties()
    }
}
