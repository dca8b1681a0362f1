/*
 * Thin helpers over the private ew_policy SharedPreferences file. Writes use edit().apply(), which
 * updates memory at once and persists asynchronously; reads go through a
 * PolicySafeSharedPreferences wrapper.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.content.SharedPreferences

internal object PolicyPrefs {

    const val PREF_NAME = "ew_policy"

    fun getPrefs(context: Context): PolicySafeSharedPreferences {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Each call builds a new wrapper around the same underlying preferences file.
        return PolicySafeSharedPreferences(prefs)
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        // Each put opens its own editor, so several keys written through these helpers are saved
        // in separate commits, not atomically.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().apply {
            putBoolean(key, value)
            apply()
        }
    }

    fun putLong(context: Context, key: String, value: Long) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().apply {
            putLong(key, value)
            apply()
        }
    }

    fun putInt(context: Context, key: String, value: Int) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().apply {
            putInt(key, value)
            apply()
        }
    }

    fun getLong(context: Context, key: String, def: Long): Long {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return PolicySafeSharedPreferences(prefs).getLong(key, def)
    }
}
