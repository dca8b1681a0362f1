/*
 * Shows a full-screen dialog whose WebView renders HTML from a PolicyContentBuilder that belongs
 * to that dialog. PolicyContentFragment.buildDialog reads optional colours, account and content
 * type from the bundle and pushes each value it finds into that builder. Only then does it render
 * the page, so the HTML reflects the bundle. The companion's private helpers give the nested
 * builder access to the dialog's builder and render step. The close button dismisses through the
 * attached fragment when there is one.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.builder.PolicyContentBuilder
import com.ixtafen.policy.dialog.fragment.BaseDialogBuilder
import com.ixtafen.policy.dialog.fragment.DialogEnum
import com.ixtafen.policy.dialog.fragment.StateDialogFragment

class PolicyContentDialog private constructor(context: Context) : Dialog(context, R.style.EwPolicyFullScreenDialog) {
    /**
     * Each dialog gets its own builder; buildDialog configures it before renderPage reads it, so
     * settings applied after rendering are not shown.
     */
    private val builder = EwPolicySDK.policyContentBuilder(context)
    private var fragment: StateDialogFragment? = null

    private fun renderPage() {
        setContentView(R.layout.ew_policy_content)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener {
            // Falls back to the dialog's own dismiss() when no fragment was attached.
            fragment?.dismissOnShowing() ?: kotlin.run {
                dismiss()
            }
        }

        // With null base and history URLs, the generated HTML is loaded inline as text/html in
        // UTF-8.
        findViewById<WebView>(R.id.ew_policy_content)
                .loadDataWithBaseURL(null, builder.buildContent(), "text/html", "UTF-8", null)
    }

    class PolicyContentFragment @Deprecated("为支持屏幕旋转，建议传入fragmentActivity", ReplaceWith("(activity)")) constructor(context: Context) : BaseDialogBuilder(context, DialogEnum.policyContent) {
        override fun buildDialog(bundle: Bundle): Dialog {
            val dialog = PolicyContentDialog(context)

            // Each key is applied only when present, so a missing key keeps the builder's own
            // default rather than the getInt fallback.
            if (bundle.containsKey("PolicyTextColor")) getBuilder(dialog).setForeColor(bundle.getInt("PolicyTextColor", 0x3D3D3D))
            if (bundle.containsKey("PolicyBgColor")) getBuilder(dialog).setBgColor(bundle.getInt("PolicyBgColor", Color.WHITE))
            // The stored Int is compared with each PolicyAccount's no_; if no entry matches, type
            // is null and the account setting stays unchanged.
            if (bundle.containsKey("PolicyAccount")) {
                // 找到对应type
                val type: EwPolicySDK.PolicyAccount? = EwPolicySDK.PolicyAccount.values()
                        .firstOrNull { it.no_ == bundle.getInt("PolicyAccount", 0) }
                if (type != null) getBuilder(dialog).setPolicyAccount(type)
            }
            // A custom account needs both PolicyCustomAccount and PolicyEmail; PolicyIsCNAccount
            // is optional and defaults to false.
            if (bundle.containsKey("PolicyCustomAccount") && bundle.containsKey("PolicyEmail"))
                getBuilder(dialog).setAccount(bundle.getString("PolicyCustomAccount", ""), bundle.getString("PolicyEmail", ""), bundle.getBoolean("PolicyIsCNAccount", false))
            if (bundle.containsKey("PolicyContentType"))
                getBuilder(dialog).setContentType(bundle.getInt("PolicyContentType", 1))

            // Must come after all the builder settings, because renderPage calls buildContent once
            // to fill the WebView.
            renderContent(dialog)
            return dialog
        }

        fun setContentType(@PolicyContentBuilder.ContentType contentType: Int): PolicyContentFragment {
            // Stored under the same key that buildDialog reads, and returns this so calls can be
            // chained.
            arguments.putInt("PolicyContentType", contentType)
            return this
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): PolicyContentFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        override fun onShown(r: Boolean, dialog: Dialog) {
            // Logs the popup event only when r is false.
            if (!r) EwEventSDK.getEventPlatform().logEvent(context, "popup_window", mapOf("popup_id" to "PolicyContent"))
            super.onShown(r, dialog)
        }
    }

    companion object {
        private fun getBuilder(dialog: PolicyContentDialog): PolicyContentBuilder {
            return dialog.builder
        }

        private fun renderContent(dialog: PolicyContentDialog) {
            dialog.renderPage()
        }
    }
}
