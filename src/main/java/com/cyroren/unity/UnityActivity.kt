/*
 * Hosts a UnityPlayer and forwards the activity's lifecycle, focus, configuration, memory, intent
 * and input events to it once a subclass has called initPlayer; hasPlayer guards every forward.
 * Resume, pause and focus reach the player only while isGaming is set. Player unloads go to the
 * bound fragment, and a player quit finishes the activity.
 */
package com.cyroren.unity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer

/**
 * The activity that hosts the Unity player. Subclasses set up in createBefore and createAfter
 * (where initPlayer makes the player and addToParent places it) and get the lifecycle hooks.
 */
abstract class UnityActivity : AppCompatActivity() {

    lateinit var unityPlayer: UnityPlayer
        private set

    /** The game screen showing the player, if any; it relaunches its scene when Unity unloads it. */
    private var boundFragment: UnityFragment? = null

    /**
     * A new bind replaces the old fragment, and unbind stops unload forwarding; with no fragment
     * bound, an unload is ignored.
     */
    fun bindUnityFragment(fragment: UnityFragment) {
        boundFragment = fragment
    }

    fun unbindUnityFragment() {
        boundFragment = null
    }

    /**
     * Handed to the player in initPlayer, so reassigning it afterwards does not change the
     * listener that the existing player got.
     */
    protected var mUnityLife: IUnityPlayerLifecycleEvents? = object : IUnityPlayerLifecycleEvents {
        override fun onUnityPlayerUnloaded() {
            boundFragment?.tryFixUnity(unityPlayer)
        }

        override fun onUnityPlayerQuitted() = finish()
    }

    /** While set, the player follows the activity's resume, pause and focus. */
    var isGaming = false

    abstract fun createBefore(savedInstanceState: Bundle?)

    abstract fun createAfter(savedInstanceState: Bundle?)

    abstract fun addToParent(player: UnityPlayer)

    open fun start() {}
    open fun stop() {}
    open fun resume() {}
    open fun pause() {}
    /** Overrides the platform's hidden Context.destroy(), a no-op, as the last hook of the activity. */
    override fun destroy() {}

    open fun updateUnityCommandLineArguments(cmdLine: String?): String? = cmdLine

    /**
     * Makes the player with mUnityLife, lets the subclass place it through addToParent, then gives
     * it focus so key input reaches it.
     */
    fun initPlayer() {
        unityPlayer = UnityPlayer(this, mUnityLife)
        addToParent(unityPlayer)
        unityPlayer.requestFocus()
    }

    /**
     * Guards every use of the lateinit player, since reading it before initPlayer would throw.
     */
    private val hasPlayer get() = this::unityPlayer.isInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createBefore(savedInstanceState)
        createAfter(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        start()
    }

    override fun onStop() {
        super.onStop()
        stop()
    }

    override fun onResume() {
        super.onResume()
        // The player follows resume and pause only while isGaming is set; the subclass hook runs
        // either way, after the player.
        if (isGaming && hasPlayer) unityPlayer.resume()
        resume()
    }

    override fun onPause() {
        super.onPause()
        if (isGaming && hasPlayer) unityPlayer.pause()
        pause()
    }

    /** The player is torn down first, because destroy() may end the process. */
    override fun onDestroy() {
        if (hasPlayer) unityPlayer.destroy()
        super.onDestroy()
        destroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isGaming && hasPlayer) unityPlayer.windowFocusChanged(hasFocus)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (hasPlayer) unityPlayer.configurationChanged(newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (hasPlayer) unityPlayer.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the running-critical trim level counts as low memory for the player; lower levels
        // go only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && hasPlayer) unityPlayer.lowMemory()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent for later code, and the player receives
        // it as well.
        setIntent(intent)
        if (hasPlayer) unityPlayer.newIntent(intent)
    }

    /**
     * Only ACTION_MULTIPLE events go straight to the player; the rest go through super, which
     * routes key presses and releases to onKeyDown and onKeyUp below.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        if (event.action == KeyEvent.ACTION_MULTIPLE && hasPlayer) unityPlayer.injectEvent(event) else super.dispatchKeyEvent(event)

    /**
     * If the player consumes the event, super is not called; without a player, or when the player
     * does not consume it, super handles it. The three overrides below work the same way.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = hasPlayer && unityPlayer.injectEvent(event) || super.onKeyUp(keyCode, event)

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = hasPlayer && unityPlayer.injectEvent(event) || super.onKeyDown(keyCode, event)

    override fun onTouchEvent(event: MotionEvent): Boolean = hasPlayer && unityPlayer.injectEvent(event) || super.onTouchEvent(event)

    override fun onGenericMotionEvent(event: MotionEvent): Boolean = hasPlayer && unityPlayer.injectEvent(event) || super.onGenericMotionEvent(event)
}
