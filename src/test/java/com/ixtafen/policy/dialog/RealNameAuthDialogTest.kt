/*
 * Robolectric tests of the real-name check dialog. show builds RealNameAuthDialog with a listener
 * that logs onShow, onDismiss and each mode change into events. submit types a name and an ID,
 * presses submit, drains the looper and returns the message the dialog then shows. One test walks
 * IDs through the format, checksum and birth-date refusals to an accepted one and checks what is
 * stored; the other walks the close, confirm and continue loop.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.policy.callback.AuthViewListener
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.status.EwStatusSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.freshApp
import testing.idle
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RealNameAuthDialogTest {
    private val app = freshApp()
    private val activity = Robolectric.setupActivity(FragmentActivity::class.java)
    /**
     * Holds both strings and AuthMode values, in the order the listener received them.
     */
    private val events = ArrayList<Any>()
    private val listener = object : AuthViewListener {
        override fun onShow() { events.add("show") }
        override fun onDismiss() { events.add("dismiss") }
        override fun onModeChanged(mode: EwPolicySDK.AuthMode) { events.add(mode) }
    }

    private fun show(): Dialog {
        RealNameAuthDialog.Builder(activity).setListener(listener).show()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.submit(name: String, id: String): String {
        findViewById<EditText>(R.id.ew_policy_auth_name)!!.setText(name)
        findViewById<EditText>(R.id.ew_policy_auth_id)!!.setText(id)
        findViewById<View>(R.id.ew_policy_auth_submit)!!.performClick()
        idle()
        return findViewById<TextView>(R.id.ew_policy_auth_msg)!!.text.toString()
    }

    @Test
    fun acceptsAValidIdAndRefusesBadOnes() {
        EwEventSDK.initialize(app, arrayOf(EwEventSDK.EventPlatform.UMENG))
        val dialog = show()
        // Five digits fail on format.
        assertEquals(app.getString(R.string.ew_policy_auth_invalid_format), dialog.submit("张三", "12345"))
        // This ID has eighteen characters of the right form, but the last one does not match the
        // checksum of the others.
        assertEquals(app.getString(R.string.ew_policy_auth_invalid_checksum), dialog.submit("张三", "110101200001010011"))
        // The birth-date digits read 2039-01-01, and the refusal is the birth-date message, not
        // the checksum one.
        assertEquals(app.getString(R.string.ew_policy_auth_invalid_birth_date), dialog.submit("张三", "11010120390101001X"))
        assertTrue(dialog.isShowing)

        // Digits 7 to 14, 20000101, give the birth date. The dialog closes, the listener gets the
        // local ID-number mode, and the birthday is stored in the "ew_policy" preferences.
        dialog.submit("张三", "110101200001010010")
        assertFalse(dialog.isShowing)
        assertEquals(listOf("show", EwPolicySDK.AuthMode.LocalIDCardNoAuth), events)
        // The stored value is read as epoch millis; a missing value would give 1970, so year 2000
        // shows it was written.
        val birthday = Calendar.getInstance().apply { timeInMillis = app.getSharedPreferences("ew_policy", 0).getLong("user_birthday", 0) }
        assertEquals(2000, birthday.get(Calendar.YEAR))
        assertFalse(EwPolicySDK.isUnderAge(app))
        // The mode is also published to EwStatusSDK under "auth_mode", by its name.
        assertEquals("LocalIDCardNoAuth", EwStatusSDK.getString("auth_mode"))
    }

    @Test
    fun closingAsksToConfirmAndContinueReopens() {
        val dialog = show()
        // Close swaps the auth dialog for a confirm dialog and hides the first one.
        dialog.findViewById<View>(R.id.ew_policy_close)!!.performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog()
        assertFalse(dialog.isShowing)
        // Continue shows a new auth dialog instance, not the hidden one.
        confirm.findViewById<View>(R.id.ew_policy_continue)!!.performClick()
        idle()
        val again = ShadowDialog.getLatestDialog()
        assertNotSame(dialog, again)
        assertTrue(again.isShowing && again.findViewById<View>(R.id.ew_policy_auth_id) != null)

        again.findViewById<View>(R.id.ew_policy_close)!!.performClick()
        idle()
        // Exit from the second confirm ends the flow, and onDismiss is the last callback.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ew_policy_exit)!!.performClick()
        idle()
        assertEquals("dismiss", events.last())
    }
}
