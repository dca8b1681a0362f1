/*
 * Captures context, event name and parameter map so logging the event through EwEventSDK can run
 * later as a () -> Unit.
 */
package com.ixtafen.remote_config

import android.content.Context
import com.ixtafen.event.EwEventSDK

private class LogEventWithMapAction(private val context: Context, private val event: String, private val params: Map<String, Any>): () -> Unit {
    override fun invoke() {
        EwEventSDK.logEventWithMap(context, event, params)
    }
}
