/*
 * Captures a key and default so an int config read through EwConfigSDK runs later as a () -> Int.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK

private class GetIntFunction(private val key: String, private val defaultValue: Int): () -> Int {
    override fun invoke(): Int {
        return EwConfigSDK.getInt(key, defaultValue)
    }
}
