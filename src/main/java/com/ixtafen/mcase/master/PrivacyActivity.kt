/*
 * Shows either the privacy policy or the terms of service in a WebView. The activity is opened by
 * start with model and title extras, or by a deep link whose path picks the document. onCreate
 * resolves the model, builds the HTML with the EwPolicySDK content builder and sets the title from
 * the same source. The close icon finishes the activity and scales on touch.
 */
package com.ixtafen.mcase.master

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.ixtafen.lib.sdk.R
import com.ixtafen.policy.EwPolicySDK

class PrivacyActivity : AppCompatActivity() {

    /**
     * Shrinks the view on press and springs back with overshoot on release or cancel. The event is
     * still passed to onTouchEvent, which performs the click, and its result becomes the
     * listener's return value.
     */
    fun View.addClickScale(scale: Float = 0.8f, duration: Long = 100) {
        setOnTouchListener { v, event ->
            when(event.action) {
                MotionEvent.ACTION_DOWN -> animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> animate().scaleX(1.0f).scaleY(1.0f)
                    .setInterpolator(OvershootInterpolator()).setDuration(duration).start()
            }
            onTouchEvent(event)
        }
    }

    companion object {
        /**
         * 跳转到隐私或服务条款页面，model 为 1 时进入隐私政策
         */
        fun start(activity: Activity, model: Int, title: String?) {
            // Both extras are read back in onCreate. The title may be null, and then a string
            // resource chosen by model is shown.
            val intent = Intent(activity, PrivacyActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // 读取 deep link 的 path
        val uri = intent.data
        val path = uri?.path
        // Defaults to 1, so a launch with neither extras nor link data shows the privacy policy.
        val extraModel = intent.getIntExtra("model", 1)
        // 1: 隐私政策，2: 服务条款
        val model = if (path?.contains("private") ?: (extraModel == 1))
            1
        else 2
        val policyStringBuilder = EwPolicySDK.policyContentBuilder(this)
            .setPolicyAccount(EwPolicySDK.PolicyAccount.MAINLAND_CHINA)
            .setContentType(model)
            .setForeColor(Color.BLACK)
            .setBgColor(Color.WHITE)
        // The HTML string is loaded directly, with no base URL and no history URL.
        findViewById<WebView>(R.id.webView)!!.loadDataWithBaseURL(null, policyStringBuilder.buildContent(),"text/html", "UTF-8", null)
        // 设置标题
        if (path == null) {
            // Without link data, an explicit title extra wins. Otherwise the title follows the
            // model extra, which here matches the resolved model.
            val title = intent.getStringExtra("title")
                ?: getString(if (extraModel == 1) {
                    R.string.title_privacy_policy
                } else {
                    R.string.title_terms_of_service
                })
            findViewById<TextView>(R.id.tvTitle).text = title
        } else {
            // Deep-link launches ignore any title extra and take the title from the path alone.
            val title = getString(if (path.contains("private")) {
                R.string.title_privacy_policy
            } else {
                R.string.title_terms_of_service
            })
            findViewById<TextView>(R.id.tvTitle).text = title
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        // The click listener set above still fires, because this touch listener forwards every
        // event to onTouchEvent.
        findViewById<AppCompatImageView>(R.id.ivClose).addClickScale()
    }
}
