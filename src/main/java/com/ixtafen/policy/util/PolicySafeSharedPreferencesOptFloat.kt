/*
 * Reads the float stored under key, returning 0f when the key is absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private object PolicySafeSharedPreferencesOptFloat : (SharedPreferences, String) -> Float {
    override fun invoke(prefs: SharedPreferences, key: String): Float = prefs.getFloat(key, 0f)
}
