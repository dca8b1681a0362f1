package com.ixtafen.remote_config

import android.app.Application
import com.ixtafen.event.EwEventSDK

/**
 * The output keeps the input's length and order, so duplicates stay and an empty array stays
 * empty; UMENG may repeat.
 */
private class InitializeEventFunction(private val analyticsPlatforms: Array<EwAnalyticsSDK.AnalyticsPlatform>, private val application: Application): () -> Unit {
    // Maps each platform to the matching event platform, falling back to UMENG.
    override fun invoke() {
        EwEventSDK.initialize(application, Array(analyticsPlatforms.size) { i -> EwEventSDK.EventPlatform.values().firstOrNull { analyticsPlatforms[i] == it.value } ?: EwEventSDK.EventPlatform.UMENG })
    }
}
