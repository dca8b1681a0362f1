/*
 * Initialisation callback given to the AppLovin SDK: when it fires, it marks the MaxAdapter
 * initialised and then preloads all its ads.
 */
package com.ixtafen.lib.ad.adapter

import com.applovin.sdk.AppLovinSdk

/** Starts the MAX loads once AppLovin is initialised. */
internal class SdkInitListener(private val adapter: MaxAdapter) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized() {
        adapter.initialized.set(true)
        adapter.preloadAll()
    }
}
