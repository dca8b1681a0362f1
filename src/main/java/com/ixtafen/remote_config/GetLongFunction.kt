/*
 * Captures a key and default so a long config read through EwConfigSDK runs later as a () -> Long.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK

private class GetLongFunction(private val key: String, private val defaultValue: Long): () -> Long {
    override fun invoke(): Long {
        return EwConfigSDK.getLong(key, defaultValue)
    }
}
