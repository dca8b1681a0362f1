/*
 * Confirmation dialog for leaving real-name authentication, built through a BaseDialogBuilder
 * subclass. The dialog only forwards button clicks to a listener supplied by AuthExitFragment and
 * then dismisses; the fragment decides what each button does. Continue reopens RealNameAuthDialog
 * with the same arguments and listeners. Exit records an unauthenticated auth_mode property unless
 * CloseAuthMode is set, notifies the auth listener and clears shared state. Listeners survive
 * recreation because saveState stores them in dialogInstance.stateValues slots 2 and 3 and
 * restoreState reads them back.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.policy.callback.AuthViewListener
import app.policy.callback.RealNameListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

internal class AuthExitDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    private var clickListener: View.OnClickListener? = null
    private var stateFragment: StateDialogFragment? = null

    init {
        setContentView(R.layout.ew_policy_dialog_auth_exit_confirm)
        findViewById<View>(R.id.ew_policy_continue)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_exit)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Swallow Back so the dialog can only be left through its buttons; other keys reach them
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    /**
     * The forwarded listener runs before dismissal, so it sees the dialog still open; when no
     * fragment is attached the dialog dismisses itself.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        stateFragment?.dismissOnShowing() ?: dismiss()
    }

    internal class AuthExitFragment(context: Context) :
        BaseDialogBuilder(context, DialogEnum.exitConfirm) {

        private var authListener: AuthViewListener? = null
        private var realNameListener: RealNameListener? = null

        /**
         * Slots 2 and 3 are written before the base state is saved, and restoreState reads the
         * same indices, so the two methods must stay in step.
         */
        override fun saveState(): Bundle {
            dialogInstance.stateValues[2] = authListener
            dialogInstance.stateValues[3] = realNameListener
            return super.saveState()
        }

        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            (dialogInstance.stateValues[2] as? AuthViewListener)?.let { setAuthListener(it) }
            (dialogInstance.stateValues[3] as? RealNameListener)?.let { setRealNameListener(it) }
            return super.restoreState(savedInstanceState)
        }

        override fun buildDialog(arguments: Bundle): AuthExitDialog {
            // authListener is captured here, so later setAuthListener calls do not reach a dialog
            // that is already built, whereas realNameListener is read only when the button is
            // clicked.
            val listener = authListener
            val clickListener = View.OnClickListener { v: View? ->
                when (v?.id) {
                    R.id.ew_policy_continue -> {
                        DialogEnum.realNameAuth.shown = false
                        RealNameAuthDialog.Builder(context)
                            .also { builder ->
                                listener?.run { builder.setListener(this) }
                                realNameListener?.run { builder.setSkipProvider(this) }
                            }
                            .withArguments(arguments)
                            .show()
                    }

                    R.id.ew_policy_exit -> {
                        // A missing CloseAuthMode key counts as false, so the property is recorded
                        // by default.
                        if (!arguments.getBoolean(
                                "CloseAuthMode",
                                false
                            )
                        ) {
                            EwEventSDK.getEventPlatform().setUserProperty(
                                context,
                                "auth_mode",
                                EwPolicySDK.AuthMode.UnAuth.name
                            )
                        }
                        listener?.onDismiss()
                        // Clearing every slot drops the saved listeners, so a later restore finds
                        // nothing to reattach.
                        dialogInstance.stateValues.fill(null)
                        DialogEnum.realNameAuth.shown = false
                    }
                }
            }

            return AuthExitDialog(context).apply {
                stateFragment = fragment
                this.clickListener = clickListener
            }
        }

        fun setAuthListener(listener: AuthViewListener?) = also {
            authListener = listener
        }

        fun setRealNameListener(listener: RealNameListener?) = also {
            realNameListener = listener
        }
    }
}
