/*
 * Resolves the channel name and asks the package manager for meta-data only when
 * VersionTracker.channel is null; a missing meta-data bundle or key gives null.
 */
package channel

import android.content.Context
import android.content.pm.PackageManager
import app.runtime.VersionTracker

object ChannelUtil {
    /** The build's channel: ewconfig.properties, else the APP_STORE meta-data; null if neither. */
    @JvmStatic
    fun getChannel(context: Context): String? {
        return VersionTracker.channel ?: context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("APP_STORE")
    }
}
