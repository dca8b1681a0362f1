/*
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. A
 * ContextThemeWrapper around an activity unwraps in one step. An application context ends at a
 * non-wrapper base context and gives null.
 */
package me.solvino.common.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Finds the activity behind a context (a fragment's inflater context may wrap it in a theme). */
class ActivityFinder private constructor(private val context: Context) {

    /** The activity, or null when the context belongs to none. */
    fun find(): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    companion object {
        @JvmStatic
        fun of(context: Context) = ActivityFinder(context)
    }
}
