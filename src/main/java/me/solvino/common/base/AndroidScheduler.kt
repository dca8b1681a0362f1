/*
 * Lazily creates one Handler bound to the main looper and exposes it through both a property and a
 * function.
 */
package me.solvino.common.base

import android.os.Handler
import android.os.Looper

object AndroidScheduler {
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun mainHandler(): Handler = mainHandler
}
