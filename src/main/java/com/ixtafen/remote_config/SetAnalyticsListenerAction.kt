/*
 * Deferred assignment of EwEventSDK's shared listener; a null listener is passed through and
 * replaces any current one.
 */
package com.ixtafen.remote_config

import com.ixtafen.event.EwEventSDK
import events.LegacyEventListener

private class SetAnalyticsListenerAction(private val listener: LegacyEventListener?): () -> Unit {
    override fun invoke() {
        EwEventSDK.listener = listener
    }
}
