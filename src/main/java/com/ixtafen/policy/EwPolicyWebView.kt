/*
 * Provides a WebView that, when inflated from XML, reads colours, a content type and a preset or
 * custom developer account from styled attributes. It passes them to a PolicyContentBuilder and
 * loads the resulting HTML 200 ms later. A view built in code without attributes loads nothing.
 */
package com.ixtafen.policy

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.ixtafen.policy.exception.EwPolicyException

class EwPolicyWebView : WebView {

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyAttributes(context, attrs, defStyle)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs == null) {
            return
        }
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EwPolicyWebView, defStyle, 0)

        // 预置颜色方案
        val foreColor = ta.getColor(R.styleable.EwPolicyWebView_foreColor, 0x3D3D3D)
        val bgColor = ta.getColor(R.styleable.EwPolicyWebView_bgColor, 0xFFFFFF)

        // 预置内容类型
        val contentType = ta.getInt(R.styleable.EwPolicyWebView_ewContentType, 1)

        // 预置开发者信息
        val account = ta.getInt(R.styleable.EwPolicyWebView_policyAccount, 0).let { policyVal ->
            EwPolicySDK.PolicyAccount.values().find {policyVal == it.no_ }
        }

        // 非预置开发者信息
        val customAccount = ta.getString(R.styleable.EwPolicyWebView_customPolicyAccount)
        // An explicit isCNAccount attribute wins. Otherwise the account counts as CN unless
        // customPolicyBriefAccount is present.
        val isCNAccount = if (ta.hasValue(R.styleable.EwPolicyWebView_isCNAccount)) {
            ta.getBoolean(R.styleable.EwPolicyWebView_isCNAccount, false)
        } else {
            ta.hasValue(R.styleable.EwPolicyWebView_customPolicyBriefAccount).not()
        }
        val customEmail = ta.getString(R.styleable.EwPolicyWebView_customEmail)

        // 构建
        val builder = EwPolicySDK.policyContentBuilder(context)
            .setForeColor(foreColor)
            .setBgColor(bgColor)
            .setContentType(if (contentType == 1) 1 else 2)
        // A preset account wins. A custom account needs both name and email non-empty; otherwise
        // no account is set, nothing can be built and the view stays empty.
        if (account != null) {
            builder.setPolicyAccount(account)
        } else if (customAccount?.isNotEmpty() == true && customEmail?.isNotEmpty() == true) {
            builder.setAccount(customAccount, customEmail, isCNAccount)
        }

        // 延迟加载政策内容
        postDelayed({
           try {
               loadDataWithBaseURL(null, builder.buildContent(), "text/html", "UTF-8", null)
           } catch (e: EwPolicyException) {
           }
        }, 200L)

        // Safe to recycle before the delayed block runs, because that block only uses the builder
        // and never the typed array.
        ta.recycle()
    }
}
