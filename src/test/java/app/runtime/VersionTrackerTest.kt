/*
 * Checks that VersionTracker stores a uuid and first-version data on a fresh install, keeps them
 * across updates, and marks every version code it sees as one bit in 64-bit words saved under
 * version_codes plus the word index.
 */
package app.runtime

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.setField

@RunWith(RobolectricTestRunner::class)
class VersionTrackerTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("ew_analytics", Context.MODE_PRIVATE)

    private fun launch() {
        // Resetting the private initialized flag lets init run again, as a new launch would in the
        // same process.
        setField(VersionTracker, "initialized", false)
        VersionTracker.init(app)
    }

    @Test
    fun firstLaunchStoresIdentityAndLaterLaunchKeepsIt() {
        // A fresh install: nothing stored yet (the app's own start has already run the tracker).
        prefs.edit().clear().commit()
        launch()
        assertTrue(VersionTracker.isFirstLaunch)
        val uuid = VersionTracker.uuid
        assertEquals(uuid, prefs.getString("uuid", null))
        assertEquals(1, prefs.getInt("firstVersion", -1))
        assertEquals("1.0.0", prefs.getString("firstVersionName", null))
        // Version code 1 sets bit 0 of word 0, so code n maps to bit (n - 1) mod 64 of word (n -
        // 1) / 64.
        assertEquals(1L shl 0, prefs.getLong("version_codes0", 0))

        // An update to version code 66: same install, second 64-code word marked.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            @Suppress("DEPRECATION")
            versionCode = 66
            versionName = "1.1.0"
        }
        launch()
        assertFalse(VersionTracker.isFirstLaunch)
        assertEquals(uuid, VersionTracker.uuid)
        assertEquals("1.0.0", VersionTracker.firstVersionName)
        assertEquals(66, prefs.getInt("currentVersion", -1))
        // Code 66 gives (66 - 1) / 64 = 1 and (66 - 1) mod 64 = 1, so word 1 gets bit 1.
        assertEquals(1L shl 1, prefs.getLong("version_codes1", 0))

        // Version code 64, the last of the first 64-code word.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            @Suppress("DEPRECATION")
            versionCode = 64
        }
        launch()
        // Code 64 gives word 0, bit 63, added to the earlier bit 0; the mark sits in the long's
        // sign bit.
        assertEquals(1L or (1L shl 63), prefs.getLong("version_codes0", 0))
    }
}
