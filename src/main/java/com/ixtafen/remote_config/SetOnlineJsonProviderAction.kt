package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK
import events.AdAdapter

/**
 * Deferred call; the provider is registered with EwConfigSDK only when invoked.
 */
private class SetOnlineJsonProviderAction(private val provider: AdAdapter): () -> Unit {
    override fun invoke() {
        EwConfigSDK.setOnlineJsonProvider(provider)
    }
}
