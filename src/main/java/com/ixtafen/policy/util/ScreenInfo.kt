/*
 * Reads screen facts from a Context: the status bar height, by reflection on the platform's
 * internal dimen resource class, plus the size class and orientation from the current
 * Configuration.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.content.res.Configuration

internal object ScreenInfo {

    fun getStatusBarHeight(context: Context): Int {
        try {
            val dimenClass = Class.forName("com.android.internal.R\$dimen")
            // Reads the status_bar_height field to get the resource id, then converts it to
            // pixels; any reflection failure falls through to return 0.
            val id = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenClass.newInstance()).toString())
            return context.resources.getDimensionPixelSize(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    fun isLargeScreen(context: Context): Boolean {
        // Masks out the size bits, so both LARGE and XLARGE layouts count as large.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
