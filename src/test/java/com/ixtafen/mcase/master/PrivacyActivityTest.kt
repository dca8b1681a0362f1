/*
 * Opens PrivacyActivity with different intents and checks the title and page it shows. The "model"
 * extra picks the policy (1) or the terms (2), and a "title" extra replaces the default title. A
 * VIEW link with the terms path also selects the terms page. The page is the last HTML loaded into
 * the WebView.
 */
package com.ixtafen.mcase.master

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {

    /**
     * setClass points the given intent at PrivacyActivity, keeping its action, data and extras.
     */
    private fun open(intent: Intent): PrivacyActivity =
        Robolectric.buildActivity(PrivacyActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), PrivacyActivity::class.java)).setup().get()

    private fun PrivacyActivity.title() = findViewById<TextView>(R.id.tvTitle)!!.text.toString()
    /**
     * lastLoadDataWithBaseURL is null when the WebView was never given data, and then page()
     * throws.
     */
    private fun PrivacyActivity.page() = shadowOf(findViewById<WebView>(R.id.webView)!!).lastLoadDataWithBaseURL.data

    @Test
    fun showsThePolicyOrTheTermsFromExtrasOrALink() {
        val policy = open(Intent().putExtra("model", 1))
        assertEquals(policy.getString(R.string.title_privacy_policy), policy.title())
        assertTrue(policy.page().contains("隐私政策"))

        val terms = open(Intent().putExtra("model", 2).putExtra("title", "条款"))
        assertEquals("条款", terms.title())
        assertTrue(terms.page().contains("用户协议"))

        // With no extras, the link alone decides the page and the default terms title.
        val linked = open(Intent(Intent.ACTION_VIEW, Uri.parse("ew://com.ixtafen.mcase.master/terms")))
        assertEquals(linked.getString(R.string.title_terms_of_service), linked.title())
        assertTrue(linked.page().contains("用户协议"))

        // The close button finishes the activity.
        linked.findViewById<View>(R.id.ivClose)!!.performClick()
        assertTrue(linked.isFinishing)
    }
}
