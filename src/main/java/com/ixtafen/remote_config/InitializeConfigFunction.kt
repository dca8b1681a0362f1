package com.ixtafen.remote_config

import android.app.Application
import com.ixtafen.config.EwConfigSDK

/**
 * Init is deferred until invoke; if several config sources share the same value, the first in
 * declaration order is used.
 */
private class InitializeConfigFunction(private val application: Application, private val remoteSource: EwAnalyticsSDK.RemoteSource): () -> Unit {
    // Picks the config source wrapping the given source, falling back to UMENG.
    override fun invoke() {
        EwConfigSDK.init(application, EwConfigSDK.RemoteSource.values().firstOrNull { remoteSource == it.value } ?: EwConfigSDK.RemoteSource.UMENG)
    }
}
