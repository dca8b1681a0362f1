/*
 * Process-wide singleton that holds one shared PlainFlagState instance and a settable auth mode,
 * which starts as UnAuth.
 */
package com.ixtafen.policy.util

import com.ixtafen.policy.EwPolicySDK
import app.policy.state.PlainFlagState

internal object AuthStateHolder {
    private val state = PlainFlagState()
    private var authMode = EwPolicySDK.AuthMode.UnAuth

    fun getState(): PlainFlagState = state
    fun setAuthMode(mode: EwPolicySDK.AuthMode) { authMode = mode }
}
