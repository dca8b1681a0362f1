/*
 * Records in shared preferences which app version codes have run on this device, along with the
 * first installed version, an install UUID and whether this is the first launch. init must run
 * before the lateinit properties are read. It reads package info and a bundled properties file,
 * loads the per-version bit set, decides between first launch, version change and same-version
 * relaunch from the stored currentVersion, and then calls persist to write what changed.
 */
package app.runtime

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.remote_config.shared_preferences.AnalyticsPreferencesHelper
import com.ixtafen.remote_config.shared_preferences.AnalyticsSafeSharedPreferences
import java.io.InputStream
import java.util.Properties

object VersionTracker {

    lateinit var applicationId: String

    var versionCode = 0
        private set

    lateinit var versionName: String

    var channel: String? = null
        private set
    lateinit var uuid: String
    private var firstVersion = 0
    lateinit var firstVersionName: String
    private var previousVersion = 0
    var isFirstLaunch = false
        private set

    // One bit per version code seen so far, 64 version codes per entry
    private var versionBits = longArrayOf(0)

    private var initialized = false

    private fun markVersionCode(editor: SharedPreferences.Editor) {
        // Example: versionCode 130 gives entry 2, offset 1, so bit 1 of entry 2 is set; 64 sets
        // bit 63 of entry 0.
        val id = (versionCode - 1) / 64
        val offset = (versionCode - 1) % 64
        // loadVersionCodes makes the array (versionCode+63)/64 entries long, which always covers
        // this code's entry for positive codes. A code of 0 gives an empty array, so nothing is
        // marked.
        if (id < versionBits.size) {
            versionBits[id] = versionBits[id] or (1L shl offset)
            editor.putLong("version_codes$id", versionBits[id])
        }
        // apply also commits anything already on init's editor, such as the zero entries seeded by
        // loadVersionCodes, even when no bit was set here.
        editor.apply()
    }

    /**
     * Writes the first-launch identity on a first launch and only the new currentVersion after a
     * version change. When the version is unchanged it returns before apply and writes nothing.
     */
    fun persist(context: Context) {
        val editor = AnalyticsPreferencesHelper.create(context).edit()
        if (isFirstLaunch) {
            editor.putString("firstVersionName", firstVersionName)
            editor.putInt("firstVersion", firstVersion)
            editor.putInt("currentVersion", versionCode)
            editor.putString("uuid", uuid)
        } else {
            if (versionCode != previousVersion) {
                editor.putInt("currentVersion", versionCode)
            } else {
                return
            }
        }
        editor.apply()
    }

    private fun loadVersionCodes(preferences: AnalyticsSafeSharedPreferences, editor: SharedPreferences.Editor) {
        // Example: versionCode 130 gives (130+63)/64 = 3 entries, indices 0 to 2. Missing keys are
        // seeded with 0 on the caller's editor, so they are saved only when that editor is
        // applied.
        val versionMaxIndex = (versionCode + 63) / 64
        versionBits = LongArray(versionMaxIndex)
        for (i in 0 until versionMaxIndex) {
            val key = "version_codes$i"
            if (preferences.hasKey(key)) {
                versionBits[i] = preferences.getLong(key, 0L)
            } else {
                editor.putLong(key, 0L)
            }
        }
    }

    fun init(context: Context) {
        // Later calls return at once, so package info and preferences are read only once per
        // process.
        if (initialized) return
        initialized = true
        val applicationId = context.packageName
        val pInfo = context.packageManager.getPackageInfo(applicationId, 0)
        val versionName = pInfo.versionName
        val versionCode = pInfo.versionCode
        this.applicationId = applicationId
        this.versionCode = versionCode
        this.versionName = versionName
        val config = loadConfigProperties()
        channel = config.getProperty("channel")
        val preferences = AnalyticsPreferencesHelper.create(context)

        val currentVersion = preferences.getInt("currentVersion", -1)
        val editor = preferences.edit()
        loadVersionCodes(preferences, editor)
        // A stored value of -1 means currentVersion was never written, so this run counts as the
        // first install and gets a fresh UUID.
        if (currentVersion == -1) {
            isFirstLaunch = true
            firstVersion = versionCode
            firstVersionName = versionName
            previousVersion = firstVersion
            markVersionCode(editor)
            uuid = java.util.UUID.randomUUID().toString()
        } else {
            // A stored code that differs from this one becomes previousVersion, the stored
            // identity is reloaded, and this code's bit is marked.
            if (currentVersion != versionCode) {
                isFirstLaunch = false
                previousVersion = currentVersion
                firstVersion = preferences.getInt("firstVersion", currentVersion)
                firstVersionName = preferences.getString("firstVersionName", versionName)
                uuid = preferences.getString("uuid", java.util.UUID.randomUUID().toString())
                markVersionCode(editor)
            } else {
                // On a relaunch of the same version no bit is marked, so the seeded editor is
                // never applied here.
                isFirstLaunch = false
                previousVersion = versionCode
                firstVersion = preferences.getInt("firstVersion", currentVersion)
                firstVersionName = preferences.getString("firstVersionName", versionName)
                uuid = preferences.getString("uuid", java.util.UUID.randomUUID().toString())
            }
        }
        persist(context)
    }

    /**
     * A missing ewconfig.properties resource or any load exception is swallowed, which leaves the
     * Properties empty or partly filled, so channel may be null.
     */
    private fun loadConfigProperties(): Properties {
        val properties = Properties()
        var input: InputStream? = null
        try {
            val loader = VersionTracker::class.java.classLoader
            if (loader != null) {
                input = loader.getResourceAsStream("ewconfig.properties")
            }
            if (input != null) {
                properties.load(input)
            }
        } catch (ignored: Exception) {
        } finally {
            input?.close()
        }

        return properties
    }
}
