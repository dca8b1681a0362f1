/*
 * Defers EwConfigSDK.getValue for one key, returning its BaseValue wrapper with no caller default.
 */
package com.ixtafen.remote_config

import com.ixtafen.config.EwConfigSDK
import remoteconfig.value.BaseValue

private class GetValueFunction(private val key: String): () -> BaseValue {
    override fun invoke(): BaseValue {
        return EwConfigSDK.getValue(key)
    }
}
