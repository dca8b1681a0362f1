/*
 * Captures a key and default so a boolean config read through EwConfigSDK can run later as a () ->
 * Boolean.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK

private class GetBooleanFunction(private val key: String, private val defaultValue: Boolean): () -> Boolean {
    override fun invoke(): Boolean {
        return EwConfigSDK.getBoolean(key, defaultValue)
    }
}
