/*
 * Captures context, event name and Bundle so logging the event through EwEventSDK runs later; the
 * Bundle is kept by reference, so edits made before invoke are logged.
 */
package com.ixtafen.remote_config

import android.content.Context
import android.os.Bundle
import com.ixtafen.event.EwEventSDK

private class LogEventWithBundleAction(private val context: Context, private val event: String, private val params: Bundle): () -> Unit {
    override fun invoke() {
        EwEventSDK.logEventWithBundle(context, event, params)
    }
}
