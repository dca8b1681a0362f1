/*
 * Opens the app-private analytics preferences file in two ways: wrapped so that reads fall back to
 * defaults, or directly to store one string.
 */
package com.ixtafen.remote_config.shared_preferences

import android.content.Context

object AnalyticsPreferencesHelper {

    private const val SHARED_PREFERENCES_KEY_ANALYTICS = "ew_analytics"

    fun create(context: Context) = AnalyticsSafeSharedPreferences(
        context.getSharedPreferences(SHARED_PREFERENCES_KEY_ANALYTICS, Context.MODE_PRIVATE)
    )

    fun saveString(context: Context, key: String, value: String) {
        val editor = context.getSharedPreferences(SHARED_PREFERENCES_KEY_ANALYTICS, Context.MODE_PRIVATE)
            .edit()
        editor.putString(key, value)
        // apply() updates memory at once and writes to disk in the background, so failures are not
        // reported.
        editor.apply()
    }
}
