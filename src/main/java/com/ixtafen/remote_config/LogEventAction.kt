/*
 * Wraps one logEvent call as a () -> Unit so it can be passed wherever such a function is taken.
 * Each invoke logs the event again.
 */
package com.ixtafen.remote_config

import android.content.Context
import com.ixtafen.event.EwEventSDK

/**
 * Deferred call; context and event are held until invoke sends them to EwEventSDK.
 */
private class LogEventAction(private val context: Context, private val event: String): () -> Unit {
    override fun invoke() {
        EwEventSDK.logEvent(context, event)
    }
}
