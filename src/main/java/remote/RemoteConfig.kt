/*
 * Reads remote values; an empty remote string falls back to the caller's default, which may be
 * null.
 */
package remote

import com.ixtafen.config.EwConfigSDK

/** The app's remote values. */
object RemoteConfig {
    /** The remote text, or def when there is none. */
    @JvmStatic
    fun getString(key: String, def: String?): String? =
        EwConfigSDK.getString(key, def ?: "").takeIf { it.isNotEmpty() } ?: def

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = EwConfigSDK.getBoolean(key, def)
}
