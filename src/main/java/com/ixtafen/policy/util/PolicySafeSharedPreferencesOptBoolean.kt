/*
 * Reads the boolean stored under key, returning false when the key is absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private object PolicySafeSharedPreferencesOptBoolean : (SharedPreferences, String) -> Boolean {
    override fun invoke(prefs: SharedPreferences, key: String): Boolean = prefs.getBoolean(key, false)
}
