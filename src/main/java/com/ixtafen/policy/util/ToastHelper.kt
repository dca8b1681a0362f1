/*
 * Shows a short or long toast centered on screen, with text from a string resource or a plain
 * string, drawn in the custom ew_policy_toast layout. Each method inflates a new view, sets its
 * text and attaches it to a new Toast before showing it.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.ixtafen.policy.R

object ToastHelper {

    fun showShortToast(context: Context, @StringRes resId: Int) {
        // The null parent means the layout's root must itself be a TextView, or the cast throws
        // ClassCastException.
        val textView =
            LayoutInflater.from(context).inflate(R.layout.ew_policy_toast, null) as TextView
        textView.setText(resId)
        with(Toast(context)) {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            view = textView
            show()
        }
    }

    fun showLongToast(context: Context, @StringRes resId: Int) {
        val textView =
            LayoutInflater.from(context).inflate(R.layout.ew_policy_toast, null) as TextView
        textView.setText(resId)
        with(Toast(context)) {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_LONG
            view = textView
            show()
        }
    }

    fun showLongTextToast(context: Context, res: String) {
        val textView =
            LayoutInflater.from(context).inflate(R.layout.ew_policy_toast, null) as TextView
        textView.text = res
        with(Toast(context)) {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_LONG
            view = textView
            show()
        }
    }

}
