/*
 * Captures a key and default so a string config read through EwConfigSDK can run later as a () ->
 * String.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK

private class GetStringFunction(private val key: String, private val defaultValue: String): () -> String {
    override fun invoke(): String {
        return EwConfigSDK.getString(key, defaultValue)
    }
}
