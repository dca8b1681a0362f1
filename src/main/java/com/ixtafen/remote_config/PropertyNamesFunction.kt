/*
 * Singleton deferred read of the set of user-property names from EwEventSDK.
 */
package com.ixtafen.remote_config

import com.ixtafen.event.EwEventSDK

private object PropertyNamesFunction: () -> Set<String> {
    override fun invoke(): Set<String> {
        return EwEventSDK.getUserPropertyNames()
    }
}
