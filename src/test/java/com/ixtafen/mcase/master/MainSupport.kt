/*
 * Launch helpers shared by the app tests, plus helpers to encode Unity-bound bytes and to read
 * back what the app sent to Unity. launchMain resets process and ad-SDK state, builds the launcher
 * activity and clicks Accept on the consent dialog. Tests call it first, since mainController and
 * the recorded calls come from that launch. unityMessages and unityAnswer read the recorded
 * UnitySendMessage calls.
 */
package com.ixtafen.mcase.master

import android.view.View
import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataReader
import com.ew.unity.android.NativeDataWriter
import com.ixtafen.ads.AdsManager
import com.ixtafen.lib.ad.IxtafenAd
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemProperties
import stubs.StubRecorder
import testing.calls
import testing.idle
import testing.setField
import testing.startProcess
import java.util.concurrent.TimeUnit

/** The launcher activity's controller, from the last launchMain. */
lateinit var mainController: ActivityController<MainActivity>

/**
 * The app as a user starts it: process start, the launcher activity, and Accept on the consent dialog.
 * In the code's test mode (the default here) the launch goes past the sign-in.
 */
fun launchMain(clearRecords: Boolean = true, testMode: Boolean = true, beforeAccept: () -> Unit = {}): MainActivity {
    // The system property and the isTestMode field are both set before startProcess, so startup
    // reads the chosen mode.
    ShadowSystemProperties.override("debug.sdkx.test", testMode.toString())
    setField(Class.forName("com.ixtafen.ads.UtilsKt"), "isTestMode", testMode)
    startProcess()
    // Clearing these two flags lets ad initialization run again in this launch even if an earlier
    // test in the same JVM already started it.
    IxtafenAd.initialized.set(false)
    setField(AdsManager, "initStarted", false)
    mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = mainController.get()
    // isTestMode goes back to false once setup has run, so only the launch itself sees test mode.
    setField(Class.forName("com.ixtafen.ads.UtilsKt"), "isTestMode", false)
    idle()
    beforeAccept()
    // Assumes the consent dialog is the latest one shown; the !! fails the launch if its Accept
    // button is not there.
    ShadowDialog.getLatestDialog().findViewById<View>(com.ixtafen.policy.R.id.ew_policy_accept)!!.performClick()
    // One second of main-looper time lets the work posted after Accept run.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    // Clearing here leaves the records to hold only what the test itself triggers afterwards.
    if (clearRecords) StubRecorder.clear()
    return activity
}

/** The bytes Unity would send for a value. */
fun bytesOf(write: NativeDataWriter.() -> Unit): ByteArray = NativeDataWriter().apply(write).toByteArray()

/** The messages the app sent to Unity's MessageFlow, as "id|state|data". */
fun unityMessages(): List<String> = calls("Unity", "UnitySendMessage").filter { it[0] == "MessageFlow" }.map { it[2] as String }

/** The answer the app sent Unity for a callback id, decoded. */
fun <T : NativeData> unityAnswer(callbackId: Int, cls: Class<T>): T {
    // Takes the last UnityAgent message whose text starts with the id and a bar, so a repeated id
    // yields the newest answer; the rest after the first bar is Base64 without line wraps.
    val message = calls("Unity", "UnitySendMessage").last { it[0] == "UnityAgent" && (it[2] as String).startsWith("$callbackId|") }[2] as String
    val bytes = android.util.Base64.decode(message.substringAfter('|'), android.util.Base64.NO_WRAP)
    // The class needs a no-argument constructor; reader then fills the instance from the decoded
    // bytes.
    return cls.getDeclaredConstructor().newInstance().apply { reader(NativeDataReader(bytes)) }
}
