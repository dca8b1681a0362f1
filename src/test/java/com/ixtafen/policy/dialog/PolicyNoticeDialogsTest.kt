/*
 * Robolectric tests of the SDK's notice dialogs: the no-network dialog, the school-age message and
 * the health tip. Each step shows a dialog through EwPolicySDK or a dialog fragment and drains the
 * main looper so the show takes effect. It then clicks views of the latest dialog and checks the
 * dialog's visibility, the callbacks in events and any started activity. Because events collects
 * over a whole test, each assertion on it lists every callback so far, in click order.
 */
package com.ixtafen.policy.dialog

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.policy.callback.HealthTipListener
import callback.NetworkCallback
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.freshApp
import testing.idle

@RunWith(RobolectricTestRunner::class)
class PolicyNoticeDialogsTest {
    private val app = freshApp()
    private val activity = Robolectric.setupActivity(FragmentActivity::class.java)
    private val events = ArrayList<String>()

    /**
     * Acts on whichever dialog was shown last, so it must follow the show and idle of the intended
     * dialog; the !! fails the test if that dialog lacks the view. Draining the looper afterwards
     * lets posted dismissal and callback work run before the next assertion.
     */
    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun networkDialogConfirmsOrOpensSettings() {
        val callback = object : NetworkCallback {
            override fun onConfirm() { events.add("confirm") }
            override fun onGoToSettings() { events.add("settings") }
        }
        // Robolectric reports an active network by default, so checkNetwork returns true here.
        assertTrue(EwPolicySDK.networkDialogBuilder(activity).setListener(callback).checkNetwork())
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the next checkNetwork return false and show the dialog
        // that the following click reaches.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(EwPolicySDK.networkDialogBuilder(activity).setListener(callback).checkNetwork())
        idle()
        // This click fires onConfirm, adding "confirm", and closes the dialog.
        click(R.id.ew_policy_i_know)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // show puts the dialog up without checking the network.
        EwPolicySDK.networkDialogBuilder(activity).setListener(callback).show()
        idle()
        click(R.id.ew_policy_goto_setting)
        assertEquals(listOf("confirm", "settings"), events)
        // Going to settings starts an activity with the system settings action, read from the
        // activity's started-intent queue.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Suppress("DEPRECATION")
    @Test
    fun schoolAgeAndHealthTipShowTheirMessagesAndClose() {
        // The age passed under "Age", 12, must appear in the shown message.
        SchoolAgeDialog.SchoolAgeFragment(activity).withArguments(Bundle().apply { putInt("Age", 12) }).show()
        idle()
        val msg = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ew_policy_school_age_msg)!!.text.toString()
        assertTrue(msg.contains("12"))
        click(R.id.ew_policy_close)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        HealthTipDialog.HealthTipFragment(activity).setHealthListener(object : HealthTipListener {
            override fun onConfirm() { events.add("health") }
        }).show()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(R.id.ew_policy_i_know)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("health"), events)
    }
}
