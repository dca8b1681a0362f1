/*
 * Checks a name and an ID-card number only on the device. On success it records the birth date and
 * auth mode and tells the listener. Builder wires the dialog: buildDialog hands it submit and
 * close callbacks, authenticate runs the checks in order and returns the first failure, and
 * onClick either shows that failure or dismisses. The listener and skip provider survive
 * recreation through slots 2 and 3 of the shared stateValues array, which a successful auth
 * clears.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import app.policy.callback.AuthViewListener
import app.policy.callback.RealNameListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.util.AuthStateHolder
import com.ixtafen.policy.util.IdCardValidator
import com.ixtafen.policy.util.PolicyPrefs

/**
 * Real-name form: name and ID-card number, checked locally. An accepted ID stores the birth date
 * and the auth mode; closing asks for confirmation through [AuthExitDialog].
 */
class RealNameAuthDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    /** Why an ID was refused, with the message shown for it. */
    enum class AuthFailedMsg(@StringRes val msgRes: Int) {
        /**
         * The entries follow the order in which authenticate runs its checks.
         */
        EmptyInput(R.string.ew_policy_auth_empty),
        InvalidFormat(R.string.ew_policy_auth_invalid_format),
        InvalidChecksum(R.string.ew_policy_auth_invalid_checksum),
        InvalidBirthDate(R.string.ew_policy_auth_invalid_birth_date)
    }

    /**
     * Set by buildDialog. When it is present, dismissal goes through it instead of the dialog's
     * own dismiss.
     */
    private var stateFragment: StateDialogFragment? = null
    /**
     * Returns null when the input is accepted. A non-null value keeps the dialog open and shows
     * its message.
     */
    private var onSubmit: ((String, String) -> AuthFailedMsg?)? = null
    private var onClose: (() -> Unit)? = null

    init {
        setContentView(R.layout.ew_policy_dialog_real_name_auth)
        findViewById<View>(R.id.ew_policy_auth_submit)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Swallow Back so the dialog can only be left through its buttons; other keys reach them
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ew_policy_auth_submit) {
            // Both inputs are trimmed, so text made only of spaces counts as empty. The layout
            // must contain both fields, or !! throws.
            val name = findViewById<EditText>(R.id.ew_policy_auth_name)!!.text.toString().trim()
            val idNo = findViewById<EditText>(R.id.ew_policy_auth_id)!!.text.toString().trim()
            val failed = onSubmit?.invoke(name, idNo)
            // A refused ID leaves the dialog open with the reason shown, so the user can correct
            // the input and submit again.
            if (failed != null) {
                findViewById<TextView>(R.id.ew_policy_auth_msg)?.setText(failed.msgRes)
                return
            }
        } else {
            // Any clicked view other than submit is handled as close: the exit confirmation opens,
            // then this dialog is dismissed below.
            onClose?.invoke()
        }
        // With no fragment, the dialog dismisses itself directly.
        stateFragment?.dismissOnShowing() ?: dismiss()
    }

    class Builder(context: Context) : BaseDialogBuilder(context, DialogEnum.realNameAuth) {
        private var listener: AuthViewListener? = null
        private var skipProvider: RealNameListener? = null

        fun setListener(listener: AuthViewListener) = apply { this.listener = listener }

        fun setSkipProvider(provider: RealNameListener) = apply { skipProvider = provider }

        /** Slots 2 and 3, shared with the exit confirmation. */
        override fun saveState(): Bundle {
            dialogInstance.stateValues[2] = listener
            dialogInstance.stateValues[3] = skipProvider
            return super.saveState()
        }

        /**
         * The safe casts mean a null or differently typed slot leaves the current builder field
         * unchanged.
         */
        override fun restoreState(args: Bundle?): Boolean {
            (dialogInstance.stateValues[2] as? AuthViewListener)?.let { setListener(it) }
            (dialogInstance.stateValues[3] as? RealNameListener)?.let { setSkipProvider(it) }
            return super.restoreState(args)
        }

        override fun onShown(rebuild: Boolean, dialog: Dialog) {
            // A dialog rebuilt after recreation does not report onShow a second time.
            if (!rebuild) listener?.onShow()
            super.onShown(rebuild, dialog)
        }

        /** The form takes text input, so the dialog window must be focusable. */
        override fun createDialog(): Dialog = super.createDialog().apply {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        override fun buildDialog(args: Bundle): Dialog {
            // Both are captured now, so calling setListener or setSkipProvider after building does
            // not reach this dialog.
            val authListener = listener
            val provider = skipProvider
            return RealNameAuthDialog(context).also { dialog ->
                dialog.stateFragment = fragment
                dialog.onSubmit = { name, idNo -> authenticate(name, idNo, args, authListener) }
                // Resets the confirmation's shown mark first, then opens it with the same
                // listener, provider and args.
                dialog.onClose = {
                    DialogEnum.exitConfirm.shown = false
                    AuthExitDialog.AuthExitFragment(context)
                        .setAuthListener(authListener)
                        .setRealNameListener(provider)
                        .withArguments(args)
                        .show()
                }
            }
        }

        private fun authenticate(name: String, idNo: String, args: Bundle, authListener: AuthViewListener?): AuthFailedMsg? {
            // The first failing check wins. An empty name with a malformed ID gives EmptyInput,
            // and a well-formed ID with a bad checksum gives InvalidChecksum before the birth date
            // is checked.
            val failed = when {
                name.isEmpty() || idNo.isEmpty() -> AuthFailedMsg.EmptyInput
                !IdCardValidator.matchesIdPattern(idNo) -> AuthFailedMsg.InvalidFormat
                !IdCardValidator.isValidChecksum(idNo) -> AuthFailedMsg.InvalidChecksum
                !IdCardValidator.isValidBirthDate(idNo) -> AuthFailedMsg.InvalidBirthDate
                else -> null
            }
            if (failed != null) return failed
            // Reached only after isValidBirthDate has passed, and !! relies on parseBirthDate
            // returning a value in that case.
            PolicyPrefs.putLong(context, "user_birthday", IdCardValidator.parseBirthDate(idNo)!!)
            val mode = EwPolicySDK.AuthMode.LocalIDCardNoAuth
            AuthStateHolder.setAuthMode(mode)
            // The user property is skipped only when args carry CloseAuthMode set to true; a
            // missing key counts as false.
            if (!args.getBoolean("CloseAuthMode", false)) {
                EwEventSDK.getEventPlatform().setUserProperty(context, "auth_mode", mode.name)
            }
            // Clears every slot, not just 2 and 3, so a later restoreState finds no listener or
            // provider.
            dialogInstance.stateValues.fill(null)
            // The listener hears the new mode only after the birth date and mode are stored and
            // the state is cleared.
            authListener?.onModeChanged(mode)
            return null
        }
    }
}
