/*
 * Holds one DialogInstance per dialog, each with its fragment tag, its number of state slots and a
 * function that makes the dialog's builder from a Context; only read-only getters are public. The
 * two exit confirmations take over the DialogState of the dialog they belong to, so listeners
 * saved by one are seen by the other. clearOnDismiss false keeps those shared slots filled after a
 * dismiss.
 */
package com.ixtafen.policy.dialog.fragment

import com.ixtafen.policy.dialog.AuthExitDialog
import com.ixtafen.policy.dialog.HealthTipDialog
import com.ixtafen.policy.dialog.NetworkErrorDialog
import com.ixtafen.policy.dialog.PolicyContentDialog
import com.ixtafen.policy.dialog.PolicyExitDialog
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.dialog.SchoolAgeDialog
import com.ixtafen.policy.dialog.fragment.StateDialogFragment.DialogInstance

object DialogEnum {
    /**
     * None of these is registered here; StateDialogFragment registers one when a fragment is first
     * built with it or when prepare() is called.
     */
    private val SCHOOL_AGE = DialogInstance("SchoolAgeDialog", 4) { SchoolAgeDialog.SchoolAgeFragment(it) }
    private val POLICY_CONTENT = DialogInstance("PolicyContentDialog", 4) { PolicyContentDialog.PolicyContentFragment(it) }
    private val PRIVATE_POLICY = DialogInstance("PrivatePolicyDialog", 4) { PrivatePolicyDialog.Builder(it) }.apply {
        clearOnDismiss = false
    }
    /**
     * The size of 0 is replaced at once by PRIVATE_POLICY's state, so both instances use the same
     * four slots.
     */
    private val EXIT_CONFIRM_POLICY = DialogInstance("ExitConfirmPolicyDialog", 0) { PolicyExitDialog.PolicyExitFragment(it) }.apply {
        state = PRIVATE_POLICY.state
        clearOnDismiss = false
    }
    private val REAL_NAME_AUTH = DialogInstance("RealNameAuthDialog", 4) { RealNameAuthDialog.Builder(it) }.apply {
        clearOnDismiss = false
    }
    private val EXIT_CONFIRM = DialogInstance("ExitConfirmDialog", 0) { AuthExitDialog.AuthExitFragment(it) }.apply {
        state = REAL_NAME_AUTH.state
        clearOnDismiss = false
    }
    private val NETWORK_ERROR = DialogInstance("NetworkErrorDialog", 4) { NetworkErrorDialog.NetworkErrorFragment(it) }
    private val HEALTH_TIPS = DialogInstance("HealthTipsDialog", 4) { HealthTipDialog.HealthTipFragment(it) }

    val schoolAge: DialogInstance
        get() = SCHOOL_AGE
    val policyContent: DialogInstance
        get() = POLICY_CONTENT
    val privatePolicy: DialogInstance
        get() = PRIVATE_POLICY
    val exitConfirmPolicy: DialogInstance
        get() = EXIT_CONFIRM_POLICY
    val realNameAuth: DialogInstance
        get() = REAL_NAME_AUTH
    val exitConfirm: DialogInstance
        get() = EXIT_CONFIRM
    val networkError: DialogInstance
        get() = NETWORK_ERROR
    val healthTips: DialogInstance
        get() = HEALTH_TIPS
}
