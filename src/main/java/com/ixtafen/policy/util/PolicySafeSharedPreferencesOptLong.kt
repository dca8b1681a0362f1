/*
 * Reads the long stored under key, returning 0L when the key is absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private object PolicySafeSharedPreferencesOptLong : (SharedPreferences, String) -> Long {
    override fun invoke(prefs: SharedPreferences, key: String): Long = prefs.getLong(key, 0L)
}
