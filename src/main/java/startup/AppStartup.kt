/*
 * Hands the Application to AppPreferences.warmUp as the only start-up step.
 */
package startup

import android.app.Application
import analytics.prefs.AppPreferences

/** Start-up work that runs before the Application's own onCreate. */
object AppStartup {
    @JvmStatic
    fun init(app: Application) {
        AppPreferences.warmUp(app)
    }
}
