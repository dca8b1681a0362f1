/*
 * Assembles the policy or terms text for display by choosing one of four raw text resources and
 * filling in its placeholders. The setters only record state and return the builder for chaining.
 * buildContent reads that state, resolves the account name and loads the chosen resource. It then
 * substitutes the account, the two colors and, if one was given, the contact email.
 */
package com.ixtafen.policy.builder

import android.content.Context
import android.graphics.Color
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.exception.EwPolicyException
import com.ixtafen.policy.util.ColorFormatter
import com.ixtafen.policy.util.RawTextReader

class PolicyContentBuilder(private val context: Context) {

    private var policyAccount: EwPolicySDK.PolicyAccount? = null
    private var contactEmail: String? = null
    private var accountName: String? = null
    /**
     * Both setAccount and setPolicyAccount set this, so whichever of them runs last decides which
     * regional resources are used.
     */
    private var mainlandChina = false
    private var foreColor = 0x3D3D3D
    private var bgColor = Color.WHITE
    /**
     * Any value other than TYPE_POLICY selects the terms resources instead of the policy ones.
     */
    private var contentType: Int = TYPE_POLICY

    fun buildContent(): String {
        // A name from setAccount wins over the PolicyAccount's name whatever the call order,
        // because setPolicyAccount never clears it; with neither set this throws
        // EwPolicyException.
        val ewAccount = accountName ?: (policyAccount?.accountName
                ?: throw EwPolicyException("未配置PolicyAccount或CustomPolicyAccount属性，以便设置隐私条款的账户主体"))
        // Branch example: mainlandChina true with a non-policy type loads the CN terms, and
        // mainlandChina false with TYPE_POLICY loads the GP policy. A null resource read becomes
        // an empty string, so every replacement does nothing and the result is empty.
        val content = (if (mainlandChina && contentType == TYPE_POLICY) {
            // The website link is only inserted when no custom account name was set
            RawTextReader.readRawText(context, R.raw.ew_policy_cn_policy)
                .orEmpty()
                .replace(
                    "[website]",
                    if (accountName == null) "（<a target=\"_blank\" href=\"https://www.policy-owner.example/\">[ixtafen]</a>）" else ""
                )
                .replace("[ixtafen]", ewAccount)
        } else if (mainlandChina) {
            RawTextReader.readRawText(context, R.raw.ew_policy_cn_terms).orEmpty().replace("[ixtafen]", ewAccount)
        } else if (contentType == TYPE_POLICY) {
            RawTextReader.readRawText(context, R.raw.ew_policy_gp_policy).orEmpty().replace("[ixtafen]", ewAccount)
        } else {
            RawTextReader.readRawText(context, R.raw.ew_policy_gp_terms).orEmpty().replace("[ixtafen]", ewAccount)
        }).replace("[ewForeColor]", ColorFormatter.toHexColor(foreColor))
            .replace("[ewBgColor]", ColorFormatter.toHexColor(bgColor))
        // Only a contact email given through setAccount replaces the fixed address in the text.
        return if (contactEmail != null) {
            content.replace("Privacy@ixtafen.cc", contactEmail!!)
        } else content
    }

    fun setBgColor(bgColor: Int): PolicyContentBuilder {
        this.bgColor = bgColor
        return this
    }

    fun setContentType(@ContentType contentType: Int): PolicyContentBuilder {
        this.contentType = contentType
        return this
    }

    fun setAccount(
        account: String,
        email: String,
        mainlandChina: Boolean
    ): PolicyContentBuilder {
        this.accountName = account
        this.contactEmail = email
        this.mainlandChina = mainlandChina
        return this
    }

    fun setPolicyAccount(account: EwPolicySDK.PolicyAccount): PolicyContentBuilder {
        this.policyAccount = account
        this.mainlandChina = account == EwPolicySDK.PolicyAccount.MAINLAND_CHINA
        return this
    }

    fun setForeColor(foreColor: Int): PolicyContentBuilder {
        this.foreColor = foreColor
        return this
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ContentType

    companion object {
        private const val TYPE_POLICY = 1
    }
}
