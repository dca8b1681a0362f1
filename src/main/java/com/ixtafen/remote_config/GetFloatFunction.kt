/*
 * Captures a key and default so a float config read through EwConfigSDK runs later as a () ->
 * Float.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK

private class GetFloatFunction(private val key: String, private val defaultValue: Float): () -> Float {
    override fun invoke(): Float {
        return EwConfigSDK.getFloat(key, defaultValue)
    }
}
