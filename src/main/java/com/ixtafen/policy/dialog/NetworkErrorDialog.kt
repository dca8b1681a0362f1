/*
 * Shows a network-error dialog with an acknowledge button and a settings button, built through the
 * nested NetworkErrorFragment builder. Callers chain setListener and the other setters, then call
 * checkNetwork, which shows the dialog only when PolicyHttpUtil reports no network. buildDialog
 * copies the builder's fragment and listener into each new dialog. saveState and restoreState
 * carry the listener through stateValues[2], so a rebuilt dialog gets it back. Either button
 * reports the choice to the listener and then closes the dialog.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import callback.NetworkCallback
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment
import com.ixtafen.policy.util.PolicyHttpUtil

/**
 * The constructor is private, so instances come only from NetworkErrorFragment.buildDialog; the
 * init block binds the layout, so the views exist as soon as construction returns.
 */
class NetworkErrorDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {
    private var listener: NetworkCallback? = null
    /**
     * Set by buildDialog; when it is null, clicks fall back to the Dialog's own dismiss().
     */
    private var fragment: StateDialogFragment? = null
    private fun bindViews() {
        setContentView(R.layout.ew_policy_dialog_network_error)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_goto_setting)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ew_policy_i_know -> listener?.onConfirm()
            R.id.ew_policy_goto_setting -> {
                // Logs the click, opens the system Settings screen, and only then notifies the
                // listener.
                EwEventSDK.getEventPlatform().logEvent(context, "button_click", mapOf("button_id" to "goto_setting"))
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
                listener?.onGoToSettings()
            }
        }
        // Runs after either branch, so both buttons close the dialog, through the attached
        // fragment when there is one.
        fragment?.dismissOnShowing() ?: run { dismiss() }
    }

    class NetworkErrorFragment : BaseDialogBuilder {
        private var listener: NetworkCallback? = null

        @Deprecated("为支持屏幕旋转，方法已废弃", ReplaceWith("(activity)"))
        constructor(context: Context) : super(context, DialogEnum.networkError)
        /**
         * Preferred over the deprecated Context overload, whose deprecation message ties it to
         * surviving screen rotation.
         */
        constructor(context: FragmentActivity) : super(context, DialogEnum.networkError)

        override fun buildDialog(bundle: Bundle): Dialog {
            // The listener is copied only here, at build time, so calling setListener after the
            // dialog is built does not reach that dialog.
            val networkErrorDialog = NetworkErrorDialog(context)
            networkErrorDialog.fragment = fragment
            networkErrorDialog.listener = listener
            return networkErrorDialog
        }

        /**
         * Returns true without showing anything when the network is available; otherwise it shows
         * the dialog and returns false, so callers can guard a request with it.
         */
        fun checkNetwork(): Boolean {
            if (PolicyHttpUtil.isNetworkAvailable(context)) {
                return true
            } else {
                show()
            }
            return false
        }

        override fun onShown(r: Boolean, dialog: Dialog) {
            // Logs the popup event only when r is false, then defers to the base handling.
            if (!r) EwEventSDK.getEventPlatform().logEvent(context, "popup_window", mapOf("popup_id" to "networkError"))
            super.onShown(r, dialog)
        }

        override fun onDismissed(r: Boolean, dialogInterface: DialogInterface) {
            super.onDismissed(r, dialogInterface)
        }

        fun setListener(listener: NetworkCallback): NetworkErrorFragment {
            // Returns this as NetworkErrorFragment so calls can be chained; the overrides below
            // narrow the base return type for the same reason.
            this.listener = listener
            return this
        }

        override fun setOnShowListener(onShowListener: DialogInterface.OnShowListener): NetworkErrorFragment {
            super.setOnShowListener(onShowListener)
            return this
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): NetworkErrorFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        // The listener is kept in the shared state so it survives recreation of the dialog
        override fun saveState(): Bundle {
            dialogInstance.stateValues[2] = listener
            return super.saveState()
        }

        /**
         * Reinstalls the saved listener only if slot 2 holds a NetworkCallback; a null or any
         * other value leaves the current listener unchanged.
         */
        override fun restoreState(state: Bundle?): Boolean {
            (dialogInstance.stateValues[2] as? NetworkCallback)?.let { setListener(it) }
            return super.restoreState(state)
        }
    }

    init {
        bindViews()
    }

    companion object {
        init {
            // Runs once, when the class is first initialized, so networkError is prepared before
            // any dialog is built.
            DialogEnum.networkError.prepare()
        }

        fun notifyShowing(r: Boolean) {
            onShowingChanged(r)
        }

        private fun onShowingChanged(r: Boolean) {
        }
    }
}
