/*
 * Captures a key and default so a double config read through EwConfigSDK can run later as a () ->
 * Double.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK

private class GetDoubleFunction(private val key: String, private val defaultValue: Double): () -> Double {
    override fun invoke(): Double {
        return EwConfigSDK.getDouble(key, defaultValue)
    }
}
