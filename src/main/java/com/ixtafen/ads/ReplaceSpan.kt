/*
 * Turns a link click into a policy dialog, reading the address from the wrapped span.
 */
package com.ixtafen.ads

import android.text.style.URLSpan
import android.view.View

class ReplaceSpan protected constructor() : URLSpan(null as String?) {

    /**
     * Must be set before any click; otherwise onClick throws.
     */
    lateinit var span: URLSpan

    override fun onClick(widget: View) {
        val url = span.url
        showPolicyDialog(widget.context, url.endsWith("private"))
    }
}
