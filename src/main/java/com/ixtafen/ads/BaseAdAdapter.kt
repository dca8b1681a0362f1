/*
 * Shared base for the ad adapters: it holds the retry constants and a handler on the activity's
 * main looper. It also stores one pending show callback that receives a single result.
 */
package com.ixtafen.ads

import android.app.Activity
import android.os.Handler
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult

abstract class BaseAdAdapter(
    private val activity: Activity,
    private val adUnitId: String,
    private val listener: AdListener
) {
    private var callback: ((AdResult)->Unit)? = null
    val initialRetryCount = 2
    val maxRetryCount = 7
    val handler = Handler(activity.mainLooper)

    /**
     * The ad unit id is checked with isEmptyValue at construction.
     */
    init {
        isEmptyValue(adUnitId)
    }

    fun deliverResult(result: AdResult) {
        // The callback is dropped after one call, so any further result for the same show is
        // ignored.
        callback?.invoke(result)
        callback = null
    }

    fun setCallback(callback: ((AdResult)->Unit)?) {
        this.callback = callback
    }
}
