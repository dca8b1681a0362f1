/*
 * Shows a notice that can't be cancelled, built from an age value and an in-app-purchase flag.
 * These are formatted into one of two HTML string resources and rendered with clickable links.
 * SchoolAgeFragment.buildDialog creates the dialog and copies Age and IAP from the bundle, or
 * writes the dialog's defaults back into it. It binds the views only after that, because the
 * message text depends on both fields. Both buttons close the dialog the same way.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

class SchoolAgeDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {
    private var fragment: StateDialogFragment? = null
    /**
     * Defaults used when the bundle has no Age or IAP; buildDialog then writes them into the
     * bundle.
     */
    private var age = 8
    private var iap = false

    /**
     * Not called from a constructor: buildDialog must set age and iap first, or the message would
     * be formatted from the defaults.
     */
    @Suppress("DEPRECATION")
    private fun bindViews() {
        setContentView(R.layout.ew_policy_dialog_school_age)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)
        // Outside touches do nothing, and the key listener consumes Back, so only the two buttons
        // close the dialog; other keys reach them.
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        val policyAgeView = findViewById<TextView>(R.id.ew_policy_school_age_msg)
        // Makes links inside the rendered HTML respond to taps.
        policyAgeView.movementMethod = LinkMovementMethod.getInstance()
        // iap chooses the resource and age fills its format argument, so with age 8 the chosen
        // string is formatted with 8.
        val policyAgeRes = if (iap) R.string.ew_policy_school_age_msg_iap else R.string.ew_policy_school_age_msg
        val policyAge = context.resources.getString(policyAgeRes, age)
        // 加载HTML格式的文本
        policyAgeView.text = toHtml(policyAge) as SpannableStringBuilder
    }

    /**
     * fromHtml(String, Int) exists only from API 24 (N); older versions use the deprecated
     * single-argument form, which the Suppress covers.
     */
    @Suppress("DEPRECATION")
    private fun toHtml(s: String): CharSequence {
        // 根据Android的版本调整将HTML字符串转换成html结构
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(s)
        }
    }

    override fun onClick(v: View?) {
        // Both buttons share this handler, which dismisses through the fragment when one is
        // attached and otherwise calls dismiss().
        fragment?.dismissOnShowing() ?: kotlin.run { dismiss() }
    }

    class SchoolAgeFragment @Deprecated("为支持屏幕旋转，方法已废弃", ReplaceWith("(activity)")) constructor(context: Context) : BaseDialogBuilder(context, DialogEnum.schoolAge) {
        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = SchoolAgeDialog(context)
            // For example, a bundle without Age gives age 8 and gains Age=8, so a rebuilt dialog
            // reads the same values.
            if (bundle.containsKey("Age")) dialog.age = bundle.getInt("Age", 8)
            else bundle.putInt("Age", dialog.age)
            if (bundle.containsKey("IAP")) dialog.iap = bundle.getBoolean("IAP", false)
            else bundle.putBoolean("IAP", dialog.iap)
            // Runs last, so the text uses the values just set.
            dialog.bindViews()
            return dialog
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): SchoolAgeFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        override fun onShown(r: Boolean, dialog: Dialog) {
            // Logs the popup event only when r is false.
            if (!r) EwEventSDK.getEventPlatform().logEvent(context, "popup_window", mapOf("popup_id" to "schoolAge"))
            super.onShown(r, dialog)
        }
    }
}
