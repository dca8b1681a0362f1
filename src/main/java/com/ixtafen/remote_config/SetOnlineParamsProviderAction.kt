/*
 * Deferred assignment of EwConfigSDK.valueCallback; running it twice with different providers
 * leaves the last one in place.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK
import events.ValueCallback

private class SetOnlineParamsProviderAction(private val provider: ValueCallback): () -> Unit {
    override fun invoke() {
        EwConfigSDK.valueCallback = provider
    }
}
