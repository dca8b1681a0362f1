/*
 * Decides whether the rate button shows and sends the user to the app's store listing, built from
 * the running package name.
 */
package rate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.mcase.master.R
import config.AppConfig

object RateHelper {
    /** The rate button's switch: the local default, which the remote config may override. */
    @JvmStatic
    fun rateEnabled(): Boolean = EwConfigSDK.getBoolean("rate_enabled", AppConfig.context.resources.getBoolean(R.bool.rate_enabled))

    /** Opens the app's store page, or its web page when no store app is there. */
    @JvmStatic
    fun showRate(activity: Activity) {
        val pkg = activity.packageName
        // The market scheme opens an installed store app; startActivity throws when no activity
        // handles the intent, which drops into the web-page fallback.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: Exception) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
            } catch (e: Exception) {
                // When neither intent resolves, the failure is only printed and the user sees no
                // page.
                e.printStackTrace()
            }
        }
    }
}
