/*
 * Records which library version codes have run, in the "ew_analytics_event" preferences. init must
 * run first: it reads the stored code, decides between first run, version change or repeat, and
 * sets the current code's bit. saveVersionInfo then persists the version codes from that state.
 */
package analytics.version

import android.content.Context
import app.runtime.VersionTracker
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferences

/**
 * Tracks the library's first, current and previous version codes, and marks the versions that have run as bits.
 */
internal object LibVersionTracker {

    private var currentVersionCode = 1
    private var previousVersionCode = 1
    private var firstVersionCode = 1
    private var firstRun = false
    /**
     * Bitset of codes that have run, 64 per Long, stored under "lib_version_codes" plus the block
     * index.
     */
    private var versionBits = LongArray(1)

    lateinit var versionName: String

    fun init(context: Context) {
        currentVersionCode = 47
        versionName = "1.3.20"
        val fp = context.getSharedPreferences("ew_analytics_event", Context.MODE_PRIVATE)
        val fpSafe = AnalyticsSafeSharedPreferences(fp)
        var v = fpSafe.getInt("libCurrentVersion", -1)
        // With no stored code, a launch that is not the app's first is treated as previous version
        // 1, so it counts as a change rather than a first run.
        if (v == -1 && !VersionTracker.isFirstLaunch) v = 1
        val editor = fpSafe.edit()
        loadVersionBits(fpSafe, editor)
        when {
            v == -1 -> {
                firstRun = true
                firstVersionCode = currentVersionCode
                previousVersionCode = currentVersionCode
                saveVersionBits(editor)
            }
            // Version changed: the stored code becomes previous, and the first version falls back
            // to it if none was saved.
            v != currentVersionCode -> {
                firstRun = false
                previousVersionCode = v
                firstVersionCode = fpSafe.getInt("libFirstVersion", v)
                saveVersionBits(editor)
            }
            else -> {
                firstRun = false
                previousVersionCode = currentVersionCode
                firstVersionCode = fpSafe.getInt("libFirstVersion", v)
            }
        }
    }

    private fun loadVersionBits(fpSafe: AnalyticsSafeSharedPreferences, editor: android.content.SharedPreferences.Editor) {
        // One Long per 64 codes, rounded up: code 47 gives (47+63)/64 = 1 block. Blocks with no
        // saved key are written as zero on the same editor.
        val size = (currentVersionCode + 63) / 64
        versionBits = LongArray(size)
        for (i in 0 until size) {
            val key = "lib_version_codes$i"
            if (fpSafe.hasKey(key)) {
                versionBits[i] = fpSafe.getLong(key, 0L)
            } else {
                editor.putLong(key, 0L)
            }
        }
    }

    fun saveVersionBits(editor: android.content.SharedPreferences.Editor) {
        // Code 47 maps to block 47/64 = 0 and bit 47%64-1 = 46.
        val block = currentVersionCode / 64
        val bit = (currentVersionCode % 64) - 1
        if (block < versionBits.size) {
            versionBits[block] = versionBits[block] or (1L shl bit)
            editor.putLong("lib_version_codes$block", versionBits[block])
        }
        editor.apply()
    }

    /**
     * Writes nothing when init found the same version; otherwise it saves the current code, plus
     * the first code on a first run.
     */
    fun saveVersionInfo(context: Context) {
        val editor = context.getSharedPreferences("ew_analytics_event", Context.MODE_PRIVATE).edit()
        if (firstRun) {
            editor.putInt("libFirstVersion", firstVersionCode)
            editor.putInt("libCurrentVersion", currentVersionCode)
        } else if (currentVersionCode == previousVersionCode) {
            return
        } else {
            editor.putInt("libCurrentVersion", currentVersionCode)
        }
        editor.apply()
    }

    fun getPreviousVersionCode(): Int = previousVersionCode
}
