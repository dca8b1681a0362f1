/*
 * Deferred hand-off of an OnlineJsonProvider to EwConfigSDK, taking effect only when the action is
 * invoked.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK
import events.OnlineJsonProvider

private class SetOnlineJsonProviderAction(private val provider: OnlineJsonProvider): () -> Unit {
    override fun invoke() {
        EwConfigSDK.setOnlineJsonProvider(provider)
    }
}
