/*
 * Replaces URLSpan's click with an ACTION_VIEW intent for the span's URL. Any exception, such as
 * no app handling it, is caught and only its stack trace is printed.
 */
package com.ixtafen.policy.util

import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.view.View

/** A link that opens its URL and does nothing when no app can open it. */
class SafeURLSpan(url: String?) : URLSpan(url) {
    override fun onClick(widget: View) {
        try {
            widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
