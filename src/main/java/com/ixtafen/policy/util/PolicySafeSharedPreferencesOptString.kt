/*
 * Reads the string stored under key through getString, with an empty-string default when it is
 * absent.
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

private object PolicySafeSharedPreferencesOptString : (SharedPreferences, String) -> String? {
    override fun invoke(prefs: SharedPreferences, key: String): String? = prefs.getString(key, "")
}
