/*
 * Deferred assignment of EwConfigSDK.configCallback; invoking it replaces whatever callback the
 * config SDK held before.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK
import events.EventActionListener

private class SetOnlineParamsListenerAction(private val listener: EventActionListener): () -> Unit {
    override fun invoke() {
        EwConfigSDK.configCallback = listener
    }
}
