/*
 * Reads the int stored under key, returning 0 when the key is absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private object PolicySafeSharedPreferencesOptInt : (SharedPreferences, String) -> Int {
    override fun invoke(prefs: SharedPreferences, key: String): Int = prefs.getInt(key, 0)
}
