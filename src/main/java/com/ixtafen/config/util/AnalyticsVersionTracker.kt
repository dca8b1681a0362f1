/*
 * Records which library version codes have run on this device, in the "ew_analytics_config"
 * preferences. initVersionInfo drives the rest: it reads the last saved code, loads the bit array,
 * sorts the run into first install, upgrade or same version, marks the current code's bit, then
 * calls saveVersionInfo. All state lives in the shared fields, so initVersionInfo must run before
 * anything reads them.
 */
package com.ixtafen.config.util

import android.content.Context
import android.content.SharedPreferences
import app.runtime.VersionTracker
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferences

internal object AnalyticsVersionTracker {
    var currentVersion: Int = 0

    var firstVersion: Int = 0

    var isFirstRun: Boolean = false

    var savedVersion: Int = 0

    /**
     * Bitset of seen version codes, 64 codes per Long; loadVersionBits replaces it with an array
     * sized to currentVersion.
     */
    var versionBits = longArrayOf(0L)

    fun markVersionBit(editor: SharedPreferences.Editor) {
        // Word index and bit for currentVersion: for 53, pos is 0 and the bit is 1L shl 52. The
        // bounds check skips codes past the loaded array, and apply also commits any zero entries
        // that loadVersionBits queued on the same editor.
        val pos = currentVersion / 64
        val newBit = 1L shl (currentVersion % 64 - 1)
        if (pos < versionBits.size) {
            versionBits[pos] = versionBits[pos] or newBit
            editor.putLong("lib_version_codes" + pos, versionBits[pos])
        }
        editor.apply()
    }


    fun saveVersionInfo(context: Context) {
        // Writes nothing when the stored current code already equals currentVersion; a first run
        // writes both keys, an upgrade writes only the current one.
        if (isFirstRun || currentVersion != savedVersion) {
            val preferences =
                context.getSharedPreferences("ew_analytics_config", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            if (isFirstRun) {
                editor.putInt("libFirstVersion", firstVersion)
                editor.putInt("libCurrentVersion", currentVersion)
            } else if (currentVersion != savedVersion) {
                editor.putInt("libCurrentVersion", currentVersion)
            }
            editor.apply()
        }
    }

    fun loadVersionBits(
        sharedPreferences: AnalyticsSafeSharedPreferences,
        editor: SharedPreferences.Editor
    ) {
        // (53 + 63) / 64 gives one Long; missing words are queued as 0 on the editor and are only
        // stored once that editor is applied.
        versionBits = LongArray((currentVersion + 63) / 64)
        for (i in versionBits.indices) {
            if (sharedPreferences.hasKey("lib_version_codes" + i)) {
                versionBits[i] = sharedPreferences.getLong("lib_version_codes" + i, 0L)
            } else {
                editor.putLong("lib_version_codes" + i, 0L)
            }
        }
    }

    fun initVersionInfo(context: Context) {
        currentVersion = 53
        setLibVersion("1.3.27")
        val preferences = context.getSharedPreferences("ew_analytics_config", Context.MODE_PRIVATE)
        val safePrefs = AnalyticsSafeSharedPreferences(preferences)
        var lastVersion = safePrefs.getInt("libCurrentVersion", -1)

        // When no code is stored but the host app is not on its first launch, the install is
        // treated as existing from code 1, so it takes the upgrade branch rather than the
        // first-run one.
        if (lastVersion == -1 && !VersionTracker.isFirstLaunch) {
            lastVersion = 1
        }
        // 加载版本信息
        val editor = safePrefs.edit()
        // Must come before markVersionBit, which ORs into the array filled here.
        loadVersionBits(safePrefs, editor)
        // 保存版本信息
        if (lastVersion == -1) {
            isFirstRun = true
            firstVersion = 53
            savedVersion = 53
            markVersionBit(editor)
        } else if (lastVersion != 53) {
            isFirstRun = false
            savedVersion = lastVersion
            // Keeps the earliest recorded code, falling back to the last code when none was saved.
            firstVersion = safePrefs.getInt("libFirstVersion", lastVersion)
            markVersionBit(editor)
        } else {
            isFirstRun = false
            savedVersion = 53
            firstVersion = safePrefs.getInt("libFirstVersion", lastVersion)
        }
        saveVersionInfo(context)
    }

    fun setLibVersion(version: String) {

    }
}
