/*
 * Drives two Robolectric activities through their lifecycles, mirroring each step into
 * ActivityManager, and checks its current activity, home activity, foreground state and stack.
 */
package app.core

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityManagerTest {

    @Test
    fun tracksStackCurrentActivityAndForeground() {
        val home = Robolectric.buildActivity(Activity::class.java).create()
        ActivityManager.onCreate(home.get())
        home.start().resume(); ActivityManager.onResume(home.get())
        assertTrue(ActivityManager.isForeground())
        assertEquals(home.get(), ActivityManager.getNowActivity())

        val second = Robolectric.buildActivity(Activity::class.java).create()
        ActivityManager.onCreate(second.get())
        // Home pauses before the second activity resumes and stops after it, following the order
        // Android uses on an activity switch.
        home.pause(); ActivityManager.onPause(home.get())
        second.start().resume(); ActivityManager.onResume(second.get())
        home.stop(); ActivityManager.onStop(home.get())
        assertEquals(second.get(), ActivityManager.getNowActivity())
        // The first activity created stays the home activity while another one is on top.
        assertEquals(home.get(), ActivityManager.getHomeActivity())

        // Back to the launcher: the whole app goes to the background.
        second.pause(); ActivityManager.onPause(second.get())
        second.stop(); ActivityManager.onStop(second.get())
        // Foreground ends only once the last visible activity has stopped.
        assertFalse(ActivityManager.isForeground())

        second.get().finish(); second.destroy(); ActivityManager.onDestroy(second.get())
        // No current activity remains once the top one is destroyed, even though the stopped home
        // activity is still on the stack.
        assertNull(ActivityManager.getNowActivity())
        home.destroy(); ActivityManager.onDestroy(home.get())
        assertTrue(ActivityManager.isStackEmpty())
        // The home activity is cleared together with the last entry of the stack.
        assertNull(ActivityManager.getHomeActivity())
    }
}
