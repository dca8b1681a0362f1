/*
 * Health tips dialog whose two buttons both call the listener's onConfirm and then close the
 * dialog. HealthTipFragment creates the dialog and copies its listener into it. It also keeps that
 * listener in stateValues slot 2 across save and restore. When told the dialog shows with a false
 * state, it logs a popup_window analytics event.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.policy.callback.HealthTipListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

internal class HealthTipDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    private var stateFragment: StateDialogFragment? = null
    private var healthListener: HealthTipListener? = null

    init {
        setContentView(R.layout.ew_policy_dialog_health_tips)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Swallow Back so the dialog can only be left through its buttons; other keys reach them
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    /**
     * Both buttons share this handler, so closing and acknowledging are treated alike.
     */
    override fun onClick(v: View?) {
        healthListener?.onConfirm()
        stateFragment?.dismissOnShowing() ?: dismiss()
    }

    class HealthTipFragment @Deprecated(
        "为支持屏幕旋转，方法已废弃",
        ReplaceWith("(activity)")
    ) constructor(context: Context) : BaseDialogBuilder(context, DialogEnum.healthTips) {

        private var healthListener: HealthTipListener? = null

        override fun onShown(state: Boolean, base: Dialog) {
            // The non_gametime popup event is logged only for a false state, and before the base
            // class handles the call.
            if (!state) {
                EwEventSDK.getEventPlatform().logEvent(
                    context,
                    "popup_window",
                    mapOf("popup_id" to "non_gametime")
                )
            }
            super.onShown(state, base)
        }

        override fun saveState(): Bundle {
            dialogInstance.stateValues[2] = healthListener
            return super.saveState()
        }

        override fun restoreState(savedInstanceState: Bundle?): Boolean {
            (dialogInstance.stateValues[2] as? HealthTipListener)?.let { setHealthListener(it) }
            return super.restoreState(savedInstanceState)
        }

        override fun buildDialog(arguments: Bundle): Dialog {
            // The listener is copied at build time, so setting a new one afterwards does not reach
            // a dialog that is already built.
            return HealthTipDialog(context).also {
                it.stateFragment = fragment
                it.healthListener = healthListener
            }
        }

        fun setHealthListener(listener: HealthTipListener) = apply {
            healthListener = listener
        }
    }

    companion object {
        init {
            // The value is discarded; the statement only references DialogEnum.healthTips when
            // this companion object is initialized.
            DialogEnum.healthTips.shown
        }
    }
}
