/*
 * Checks that the policy content builder makes HTML for preset accounts and for a custom account,
 * and that it throws EwPolicyException when no account is set. It also checks that
 * EwPolicyWebView, configured from XML attributes, and the full-screen content dialog both load
 * that HTML. The content is read from the last data given to each WebView.
 */
package com.ixtafen.policy

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.ixtafen.policy.dialog.PolicyContentDialog
import com.ixtafen.policy.exception.EwPolicyException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testing.freshApp
import testing.idle

@RunWith(RobolectricTestRunner::class)
class PolicyContentTest {
    private val app = freshApp()

    @Test
    fun buildsPolicyAndTermsForPresetAndCustomAccounts() {
        // Colors come out as a CSS rule in lowercase hex, for example Color.BLACK as #000000 and
        // Color.WHITE as #ffffff.
        val cnPolicy = EwPolicySDK.policyContentBuilder(app).setPolicyAccount(EwPolicySDK.PolicyAccount.MAINLAND_CHINA)
            .setForeColor(Color.BLACK).setBgColor(Color.WHITE).buildContent()
        assertTrue(cnPolicy.contains("隐私政策") && cnPolicy.contains(EwPolicySDK.PolicyAccount.MAINLAND_CHINA.accountName))
        assertTrue(cnPolicy.contains("color:#000000;background-color:#ffffff") && cnPolicy.contains("policy-owner.example"))

        // A custom name and email with content type 2 are expected to give the terms page.
        val gpTerms = EwPolicySDK.policyContentBuilder(app).setAccount("Acme Games", "help@acme.example", false)
            .setContentType(2).buildContent()
        assertTrue(gpTerms.contains("Terms of Service") && gpTerms.contains("Acme Games") && gpTerms.contains("help@acme.example"))
        // No square bracket may remain in the output, and the preset contact address must not
        // appear in a custom account's page.
        assertFalse(gpTerms.contains("[") || gpTerms.contains("Privacy@ixtafen.cc"))

        // With no account set, buildContent throws instead of returning a page.
        assertTrue(runCatching { EwPolicySDK.policyContentBuilder(app).buildContent() }.exceptionOrNull() is EwPolicyException)
    }

    @Test
    fun webViewAndFullScreenDialogLoadTheContent() {
        // Attribute values are given as strings, here account 3 and content type 2, and the view
        // reads them in its constructor.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.policyAccount, "3").addAttribute(R.attr.ewContentType, "2").build()
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        val view = EwPolicyWebView(activity, attrs)
        activity.setContentView(view)
        // 200 ms of looper time lets the posted load run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertTrue(shadowOf(view).lastLoadDataWithBaseURL.data.contains(EwPolicySDK.PolicyAccount.GP_IXTAFEN.accountName))
        // Without an account there is nothing to build, and the page stays empty.
        val empty = EwPolicyWebView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.ewContentType, "2").build())
        activity.setContentView(empty)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // Null, not empty data: loadDataWithBaseURL was never called.
        assertTrue(shadowOf(empty).lastLoadDataWithBaseURL == null)

        // The account is passed as argument bundle key "PolicyAccount"; account 1 with content
        // type 1 is expected to give the privacy policy.
        @Suppress("DEPRECATION")
        PolicyContentDialog.PolicyContentFragment(activity).setContentType(1)
            .withArguments(Bundle().apply { putInt("PolicyAccount", 1) }).show()
        idle()
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.ew_policy_content)!!
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("隐私政策"))
    }
}
