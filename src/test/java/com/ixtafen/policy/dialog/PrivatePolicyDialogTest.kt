/*
 * Robolectric tests of the consent dialog built by EwPolicySDK.privatePolicyDialogBuilder. show
 * builds the dialog with the shared listener, a publish area and an optional disagree state and
 * action, drains the looper and returns the latest dialog. The click extension presses a view and
 * drains again. Tests then check the listener's events, the consent stored in the "ew_policy"
 * preferences, toasts and where the disagree button sits. Two pieces of state outlive a step: the
 * remote-config map, which the last test removes its key from, and the screen qualifiers, which
 * stay changed for the rest of that test.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.policy.callback.ConsentListener
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.umeng.cconfig.UMRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.freshApp
import testing.idle

@RunWith(RobolectricTestRunner::class)
class PrivatePolicyDialogTest {
    private val app = freshApp()
    private val activity: FragmentActivity = Robolectric.setupActivity(FragmentActivity::class.java)
    private val events = ArrayList<String>()
    private val listener = object : ConsentListener {
        override fun onAccept() { events.add("accept") }
        override fun onDecline() { events.add("decline") }
    }

    /**
     * State and action are set only when given, so a call with defaults leaves the choice to the
     * builder, which the remote-config key in the last test can steer. The returned dialog is the
     * one just shown only because idle ran first.
     */
    private fun show(area: Int = 1, state: EwPolicySDK.DisagreeState? = null, action: EwPolicySDK.DisagreeAction? = null): Dialog {
        EwPolicySDK.privatePolicyDialogBuilder(activity).setListener(listener).setPublishArea(area).apply {
            state?.let { setDisagreeState(it) }
            action?.let { setDisagreeAction(it) }
        }.show()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.v(id: Int): View = findViewById<View>(id)!!

    private fun Dialog.click(id: Int) {
        v(id).performClick()
        idle()
    }

    @Test
    fun acceptStoresConsentAndBackDoesNotClose() {
        val dialog = show()
        assertTrue(dialog.findViewById<View>(R.id.ew_policy_check_text) != null)
        // Back does not close the consent dialog and stores nothing.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
        assertFalse(EwPolicySDK.isPolicyAccepted(app))
        // A D-pad's confirm key presses the focused button.
        assertTrue(dialog.v(R.id.ew_policy_accept).requestFocus())
        // A view clicks on DPAD_CENTER only when the up follows a down on it, so both events are
        // sent.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        idle()
        assertEquals(listOf("accept"), events)
        assertFalse(dialog.isShowing)
        assertTrue(EwPolicySDK.isPolicyAccepted(app))
        // Accepting stores 1 or 8, that is 9, under "policy_state" in the "ew_policy" preferences;
        // 0 is the read default when nothing was stored.
        assertEquals(1L or 8L, app.getSharedPreferences("ew_policy", 0).getLong("policy_state", 0))

        // The GP layout has no check box.
        assertTrue(show(area = 2).findViewById<View>(R.id.ew_buttons) != null)
    }

    @Test
    fun aDialogShownWhileTheStateIsSavedComesBackWithTheActivity() {
        // The activity is stopped before the show, so the dialog is shown after its state was
        // saved, with the supportInstanceStateTag argument set for that case.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.pause().stop()
        EwPolicySDK.privatePolicyDialogBuilder(controller.get()).setListener(listener).setPublishArea(1)
            .withArguments(Bundle().apply { putBoolean("supportInstanceStateTag", true) }).show()
        idle()
        controller.start().resume()
        idle()
        // recreate destroys the activity and builds a new one from its saved state, so the dialog
        // seen afterwards belongs to the new activity.
        controller.recreate()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.ew_policy_accept) != null)
        assertTrue(controller.get().supportFragmentManager.fragments.isNotEmpty())
    }

    @Test
    fun uncheckedBoxKeepsTheDialogOpenWithAToast() {
        EwPolicySDK.privatePolicyDialogBuilder(activity).setListener(listener).setPublishArea(1)
            .withArguments(Bundle().apply { putBoolean("CheckBoxVisible", true); putBoolean("CheckBoxChecked", false) }).show()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Accepting while unticked fires no callback, keeps the dialog open and shows the checkbox
        // toast.
        dialog.click(R.id.ew_policy_accept)
        assertTrue(dialog.isShowing)
        assertEquals(emptyList<String>(), events)
        val toast = ShadowToast.getLatestToast().view as TextView
        assertEquals(app.getString(R.string.ew_policy_private_policy_checkbox_toast), toast.text.toString())
        // Ticking the box lets the next accept press go through.
        dialog.click(R.id.ew_policy_check)
        dialog.click(R.id.ew_policy_accept)
        assertEquals(listOf("accept"), events)
    }

    @Test
    fun declineFollowsEachAction() {
        // With Exit, one disagree press reports onDecline at once.
        show(action = EwPolicySDK.DisagreeAction.Exit).click(R.id.ew_policy_disagree)
        assertEquals(listOf("decline"), events)

        val consent = show(action = EwPolicySDK.DisagreeAction.ShowDialog)
        // With ShowDialog, disagree opens a second dialog instead of reporting; its back button
        // builds a new consent dialog, and its exit button reports the decline.
        consent.click(R.id.ew_policy_disagree)
        val confirm = ShadowDialog.getLatestDialog()
        assertNotSame(consent, confirm)
        assertEquals(app.getString(R.string.ew_policy_exit_game), (confirm.v(R.id.ew_policy_exit) as TextView).text)
        confirm.click(R.id.ew_policy_back)
        val reopened = ShadowDialog.getLatestDialog()
        assertTrue(reopened.isShowing && reopened.findViewById<View>(R.id.ew_policy_accept) != null)
        reopened.click(R.id.ew_policy_disagree)
        ShadowDialog.getLatestDialog().click(R.id.ew_policy_exit)
        assertEquals(listOf("decline", "decline"), events)

        // With ShowToast, the first press only toasts and keeps the dialog open; the second, after
        // 500 ms of real time, reports the decline and takes events from 2 to 3.
        val toasting = show(action = EwPolicySDK.DisagreeAction.ShowToast)
        toasting.click(R.id.ew_policy_disagree)
        assertTrue(toasting.isShowing)
        assertEquals(2, events.size)
        Thread.sleep(500)
        toasting.click(R.id.ew_policy_disagree)
        assertEquals(3, events.size)
    }

    @Test
    fun disagreeButtonIsPlacedByStateOrRemoteKey() {
        fun params(d: Dialog) = d.v(R.id.ew_policy_disagree).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(View.GONE, show(state = EwPolicySDK.DisagreeState.Invisible).v(R.id.ew_policy_disagree).visibility)
        // OnLeft puts disagree left of accept: its right edge is tied to the left edge of accept.
        assertEquals(R.id.ew_policy_accept, params(show(state = EwPolicySDK.DisagreeState.OnLeft)).rightToLeft)
        // On a portrait phone the bottom placement turns side by side; on a landscape one it stays.
        assertEquals(R.id.ew_policy_accept, params(show(state = EwPolicySDK.DisagreeState.OnBottom)).rightToLeft)
        // The landscape qualifier applies to every dialog shown after this line; Robolectric
        // resets qualifiers for the next test.
        RuntimeEnvironment.setQualifiers("+land")
        // In landscape, OnBottom puts disagree below accept.
        assertEquals(R.id.ew_policy_accept, params(show(state = EwPolicySDK.DisagreeState.OnBottom)).topToBottom)

        // With no state given to the builder, a remote value under "ew_policy_disagree_state" that
        // holds a state's no_ as text picks the placement; Invisible gives GONE.
        UMRemoteConfig.getInstance().values["ew_policy_disagree_state"] = EwPolicySDK.DisagreeState.Invisible.no_.toString()
        try {
            assertEquals(View.GONE, show().v(R.id.ew_policy_disagree).visibility)
        } finally {
            // Removed in finally, so the key is gone even when the assertion fails.
            UMRemoteConfig.getInstance().values.remove("ew_policy_disagree_state")
        }
    }
}
