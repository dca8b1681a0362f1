/*
 * Reads switches by resource id: the resource's entry name becomes the remote key and its value
 * the fallback, so each switch is declared once as a resource and served both locally and
 * remotely.
 */
package switches

import com.ixtafen.ads.R
import com.ixtafen.config.EwConfigSDK
import config.AppConfig

/**
 * The channel's switches: local defaults from the resources, each of which the remote config may
 * override under the resource's name.
 */
object AdSwitchConfig {
    /**
     * For example, R.bool.ad_switch_feedback is looked up remotely under the key
     * "ad_switch_feedback" and falls back to the bool stored in the resources.
     */
    private fun flag(id: Int): Boolean {
        val res = AppConfig.context.resources
        return EwConfigSDK.getBoolean(res.getResourceEntryName(id), res.getBoolean(id))
    }

    /** The exit dialog may show. */
    @JvmStatic
    fun exitDialogEnabled() = flag(R.bool.ad_switch_exit_dialog)

    /** The feedback button may show. */
    @JvmStatic
    fun feedbackEnabled() = flag(R.bool.ad_switch_feedback)

    /** The real-name dialog may be closed. */
    @JvmStatic
    fun realNameClosable() = flag(R.bool.ad_switch_real_name_close)

    /** The real-name dialog shows. */
    @JvmStatic
    fun realNameDialogEnabled() = flag(R.bool.ad_switch_real_name_dialog)

    /** The banner height in dp. */
    @JvmStatic
    fun bannerHeight(): Int {
        val res = AppConfig.context.resources
        // Same key scheme as flag, applied to an integer resource.
        return EwConfigSDK.getInt(res.getResourceEntryName(R.integer.ad_switch_banner_height), res.getInteger(R.integer.ad_switch_banner_height))
    }

    /** A union-operation channel build. */
    @JvmStatic
    fun isUnion() = flag(R.bool.ad_switch_union)
}
