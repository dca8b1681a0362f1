/*
 * Confirmation dialog shown when the user declines the policy, offering to go back or to exit.
 * PolicyExitFragment builds it by picking the publish area from the arguments and wiring a click
 * handler. Only then does it inflate the views, so the texts match that area. Going back reopens
 * PrivatePolicyDialog with the same consent listener, span transform and arguments, while exiting
 * calls onDecline and clears shared state. The consent listener and span mapper are kept in
 * stateValues slots 2 and 3 across save and restore.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.policy.callback.ClickHandler
import app.policy.callback.ConsentListener
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

internal class PolicyExitDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    /**
     * Starts from the SDK-wide value, but buildDialog overwrites it before setupViews runs, so the
     * constructor must not inflate views.
     */
    private var publishArea: Int = EwPolicySDK.publishArea
    private var exitListener: ClickHandler? = null
    private var stateFragment: StateDialogFragment? = null

    private fun setupViews() {
        setContentView(R.layout.ew_policy_dialog_policy_exit_confirm)
        // Area 1 selects the base strings; any other value, such as 2, selects the _gp variants.
        val isChinese = publishArea == 1

        findViewById<TextView>(R.id.ew_exit_confirm_title)
            .setText(if (isChinese) R.string.ew_policy_exit_policy_confirm_title else R.string.ew_policy_exit_policy_confirm_title_gp)

        findViewById<TextView>(R.id.ew_exit_confirm_desc)
            .setText(if (isChinese) R.string.ew_policy_exit_policy_confirm_msg else R.string.ew_policy_exit_policy_confirm_msg_gp)

        findViewById<TextView>(R.id.ew_policy_back)
            .setText(if (isChinese) R.string.ew_policy_back else R.string.ew_policy_back_gp)

        findViewById<TextView>(R.id.ew_policy_exit)
            .setText(if (isChinese) R.string.ew_policy_exit_game else R.string.ew_policy_exit_game_gp)

        findViewById<View>(R.id.ew_policy_back)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_exit)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Swallow Back so the dialog can only be left through its buttons; other keys reach them
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun onClick(v: View?) {
        // A null handler yields null rather than true, so the dialog stays open; the handler built
        // by PolicyExitFragment returns true for every click.
        if (true == exitListener?.onClick(v)) {
            stateFragment?.dismissOnShowing() ?: dismiss()
        }
    }

    class PolicyExitFragment(context: Context) :
        BaseDialogBuilder(context, DialogEnum.exitConfirmPolicy) {

        private var policyListener: ConsentListener? = null
        private var urlSpanMapper: ((URLSpan) -> URLSpan)? = null

        override fun saveState(): Bundle {
            dialogInstance.stateValues[2] = policyListener
            dialogInstance.stateValues[3] = urlSpanMapper
            return super.saveState()
        }

        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            (dialogInstance.stateValues[2] as? ConsentListener)?.let { setPolicyListener(it) }
            @Suppress("UNCHECKED_CAST")
            (dialogInstance.stateValues[3] as? (URLSpan) -> URLSpan)?.let { setUrlSpanMapper(it) }
            return super.restoreState(savedInstanceState)
        }

        override fun buildDialog(arguments: Bundle): PolicyExitDialog {
            // Both values are captured at build time, so later setter calls do not reach this
            // dialog's handler.
            val listener = policyListener
            val urlMapper = urlSpanMapper

            val clickHandler = object : ClickHandler {
                override fun onClick(v: View?): Boolean {
                    when (v?.id) {
                        R.id.ew_policy_back -> {
                            DialogEnum.privatePolicy.shown = false
                            PrivatePolicyDialog.Builder(context)
                                .also { builder ->
                                    listener?.let(builder::setListener)
                                    urlMapper?.let(builder::setSpanTransform)
                                }
                                .withArguments(arguments)
                                .show()
                        }

                        R.id.ew_policy_exit -> {
                            listener?.onDecline()
                            // Clearing every slot drops the saved listener and mapper, so a
                            // restore after exiting reattaches nothing.
                            dialogInstance.stateValues.fill(null)
                            DialogEnum.privatePolicy.shown = false
                        }
                    }
                    return true
                }
            }

            return PolicyExitDialog(context).also { dialog ->
                dialog.stateFragment = fragment
                // An existing PublishArea argument wins. Otherwise the current value is written
                // into the arguments, so later builds from the same Bundle keep the same area even
                // if the SDK value changes.
                dialog.publishArea =
                    if (arguments.containsKey("PublishArea")) arguments.getInt(
                        "PublishArea",
                        EwPolicySDK.publishArea
                    ) else {
                        arguments.putInt("PublishArea", dialog.publishArea)
                        dialog.publishArea
                    }
                dialog.exitListener = clickHandler
                // This call must follow the publishArea assignment, because setupViews chooses
                // every text by that field.
                dialog.setupViews()
            }
        }

        fun setUrlSpanMapper(mapper: ((URLSpan) -> URLSpan)?) = also {
            urlSpanMapper = mapper
        }

        fun setPolicyListener(listener: ConsentListener?) = also {
            policyListener = listener
        }
    }
}
