/*
 * Hosts a UnityFragment in a test UnityActivity and checks that the screen's view is the
 * activity's one UnityPlayer across detach and attach, that the model launch message goes out
 * once, and that a Unity unload sends it again.
 */
package com.cyroren.unity

import android.os.Bundle
import android.widget.FrameLayout
import app.param.GoBackParam
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.calls
import testing.freshApp

class GameHost : UnityActivity() {
    override fun createBefore(savedInstanceState: Bundle?) = setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    override fun createAfter(savedInstanceState: Bundle?) {
        // Container id 1 is where the fragment is added below.
        setContentView(FrameLayout(this).apply { id = 1 })
        initPlayer()
    }
    /**
     * Left empty so the player stays out of the activity's layout; the test expects it to appear
     * as the fragment's view.
     */
    override fun addToParent(player: UnityPlayer) {}
    fun unloadUnity() = mUnityLife!!.onUnityPlayerUnloaded()
}

class GameScreen : UnityFragment() {
    override fun goBack(param: GoBackParam) {}
}

@RunWith(RobolectricTestRunner::class)
class UnityFragmentTest {
    /**
     * Launch messages are the UnitySendMessage calls whose third argument starts with "20|".
     */
    private fun launches() = calls("Unity", "UnitySendMessage").map { it[2] }.filter { (it as String).startsWith("20|") }

    @Test
    fun aGameScreenShowsTheSharedPlayerAndLaunchesItsModelOnce() {
        freshApp()
        val host = Robolectric.buildActivity(GameHost::class.java).setup().get()
        val screen = UnityFragment.newInstance(GameScreen(), 7L, 3L, false, null)
        host.supportFragmentManager.beginTransaction().add(1, screen).commitNow()
        assertSame(host.unityPlayer, screen.view)
        host.supportFragmentManager.beginTransaction().detach(screen).commitNow()
        host.supportFragmentManager.beginTransaction().attach(screen).commitNow()
        assertSame(host.unityPlayer, screen.view)
        // Detach and attach show the same player again without a second launch; the ids 7 and 3
        // passed to newInstance appear in the message.
        assertEquals(listOf("20|1|7|3"), launches())

        // Unity released the scene: the bound screen starts it again.
        host.unloadUnity()
        // The unload sends the launch message a second time.
        assertEquals(2, launches().size)
    }
}
