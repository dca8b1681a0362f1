package com.ixtafen.policy.util

import android.content.Context
import android.content.res.Configuration
import java.lang.reflect.Field

internal object ScreenInfo {

    fun getStatusBarHeight(context: Context): Int {
        var c: Class<*>?
        var obj: Any?
        var field: Field?
        var x = 0
        try {
            // Reads the internal dimen id by reflection. Any failure returns 0 rather than
            // throwing.
            c = Class.forName("com.android.internal.R\$dimen")
            obj = c.newInstance()
            field = c.getField("status_bar_height")
            x = Integer.parseInt(field.get(obj).toString())
            return context.resources.getDimensionPixelSize(x)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        return 0
    }

    fun isLargeScreen(context: Context): Boolean {
        // Compares only the size bits, so both large and xlarge layouts count.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    fun isPortrait(context: Context): Boolean {
        // Landscape and undefined orientations both return false.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
