/*
 * Notified when an auth view shows, hides, or switches its auth mode.
 */
package app.policy.callback

import com.ixtafen.policy.EwPolicySDK

interface AuthViewListener {
    fun onShow()
    fun onDismiss()
    fun onModeChanged(mode: EwPolicySDK.AuthMode)
}
