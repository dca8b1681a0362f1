/*
 * start runs in a fixed order. It copies one system property into Android's, runs the manifest's
 * providers, resolves the launch intent to an activity class, builds that activity through setup,
 * and drains the main looper so posted work such as a dialog has run. Only then does it read the
 * window and the latest dialog still showing, print both trees through describe and draw them into
 * one bitmap. describe recurses over child views and prints only those with a resource id name,
 * visible text or a Unity class, indented two more spaces per level.
 */
package launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app under Robolectric as Android would: the process runs the manifest's providers,
 * then the launcher activity of the manifest comes up. Prints what the screen shows and saves a
 * screenshot to target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // Passes a value given to the JVM as -Ddebug.sdkx.test on to Android's SystemProperties,
        // where app code can read it; without that property nothing is overridden.
        System.getProperty("debug.sdkx.test")?.let { ShadowSystemProperties.override("debug.sdkx.test", it) }
        val app = RuntimeEnvironment.getApplication()
        // Providers run before the activity, as on a process start.
        testing.runProviders(app)
        // The !! fails if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        // setup takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        ShadowLooper.idleMainLooper()

        val screen = activity.window.decorView
        // A latest dialog that was already dismissed is ignored.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("Application: ${app.javaClass.name}")
        println("Screen: ${cls.name}")
        describe(screen, "  ")
        dialog?.let {
            println("Dialog over it:")
            describe(it.window!!.decorView, "  ")
        }

        // NATIVE graphics mode makes draw paint real pixels; the bitmap takes the decor view's
        // laid-out size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.drawColor(Color.argb(150, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - d.width) / 2f, (screen.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        val file = File("target/start-screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun describe(view: View, indent: String) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Generated ids have no resource name, so the lookup throws and runCatching turns that
        // into null.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null || view.javaClass.name.startsWith("com.unity3d")) {
            println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { ": $it" } ?: ""))
        }
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { describe(g.getChildAt(it), "$indent  ") } }
    }
}
