/*
 * Test helpers that host code in an activity and reset process-wide state. HostActivity calls the
 * static onCreated hook after its own onCreate, so a test sets the hook before launching the
 * activity. startProcess rebuilds what a new process starts with: it prepares the app and clears
 * the SDK flags, the kept login dialog and the process lifecycle. Only then does it run the
 * manifest's providers through runProviders, so they see the cleared state.
 */
package testing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** An AppCompat host that runs a test's code inside onCreate, as the app's activities do. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate, which needs an AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        onCreated?.invoke(this)
    }

    companion object {
        /**
         * The hook is static, so it stays set for every later HostActivity until a test clears it.
         */
        var onCreated: ((HostActivity) -> Unit)? = null
    }
}

/** Sets one SDK-X config value, as the sdkX_* string resources would. */
fun setSdkxConfig(name: String, value: String) {
    @Suppress("UNCHECKED_CAST")
    val map = Class.forName("com.ixtafen.ads.UtilsKt").getDeclaredField("configMap").apply { isAccessible = true }.get(null) as MutableMap<String, String>
    map[name] = value
}

/** What Android does when the process starts: each provider of the manifest runs. */
fun startProcess(): android.app.Application = freshApp().also {
    // The per-process SDK states and the process-wide lifecycle start over, as in a new process.
    config.AppConfig.privacyAgreed = false
    listOf(tracker.AdjustTracker::class.java, tracker.ReportTracker::class.java, tracker.UmengTracker::class.java).forEach { setField(it, "initialized", false) }
    setField(com.ixtafen.ads.SdkX, "loginDialog", null)
    (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized").apply { isAccessible = true }.get(null) as java.util.concurrent.atomic.AtomicBoolean).set(false)
    val owner = androidx.lifecycle.ProcessLifecycleOwner.get()
    // A fresh registry and zeroed counters, with pause and stop marked as sent, put the process
    // lifecycle back to its never-started state.
    setField(owner, "mRegistry", androidx.lifecycle.LifecycleRegistry(owner))
    listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) -> setField(owner, name, value) }
    runProviders(it)
}

/** Sets up each provider the manifest declares, as the process start does. */
fun runProviders(app: android.app.Application) {
    val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
    // providers is null when the manifest declares none, and the !! then fails.
    info.providers!!.forEach {
        @Suppress("UNCHECKED_CAST")
        org.robolectric.Robolectric.setupContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>, it.authority)
    }
}
