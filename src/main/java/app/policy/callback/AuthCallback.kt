/*
 * Receives the outcome of an auth flow: a failure message, a result with mode and age, or a
 * dismissal.
 */
package app.policy.callback

import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.RealNameAuthDialog

interface AuthCallback{
    fun onAuthFailed(failedMsg: RealNameAuthDialog.AuthFailedMsg)
    fun onAuthResult(authMode: EwPolicySDK.AuthMode, age: Long, isFull: Boolean)
    fun onAuthDismissed()
}
