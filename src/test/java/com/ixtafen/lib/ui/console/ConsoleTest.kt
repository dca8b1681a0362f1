/*
 * Tests the debug console activity. setUp saves the debug flag, reattaches the local config,
 * clears the event SDK's initialized flag and the console's static check list, then launches the
 * main app so the SDKs register with the console. Each test opens IIxtafenConsoleActivity through
 * a VIEW intent and reads its views by id. It follows started activities with next(), which checks
 * the target class before building it.
 */
package com.ixtafen.lib.ui.console

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.event.EventSdk
import com.ixtafen.lib.console.IxtafenConsole
import com.ixtafen.lib.ui.console.layout.StateItemLayout
import com.ixtafen.lib.ui.console.layout.StateTagLayout
import com.ixtafen.lib.ui.console.layout.SwitchLayout
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity
import com.ixtafen.lib.ui.console.plugins.CheckListActivity
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity
import com.ixtafen.mcase.master.launchMain
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.calls
import testing.idle

@RunWith(RobolectricTestRunner::class)
class ConsoleTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The app started after the console's debug switch was saved, so the SDKs register with it. */
    @Before
    fun startDebugApp() {
        app.getSharedPreferences("ixtafen_sdk_admin", Context.MODE_PRIVATE).edit().putBoolean("debug", true).commit()
        AppConfig.getLocalConfig().attach(app)
        EventSdk.sdkInitialized.set(false)
        (IxtafenConsole::class.java.getDeclaredField("checkLists").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        launchMain()
    }

    /**
     * Builds the console for a link; null gives an intent with no data.
     */
    private fun open(link: String?): IIxtafenConsoleActivity =
        Robolectric.buildActivity(IIxtafenConsoleActivity::class.java, Intent(Intent.ACTION_VIEW, link?.let(Uri::parse))).setup().get()

    private fun console() = open("ixtafen://console?token=YOUR_CONSOLE_TOKEN")

    /**
     * Takes the activity the source started most recently, asserts its class, and sets it up with
     * that intent.
     */
    private fun <T : AppCompatActivity> next(from: AppCompatActivity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun AppCompatActivity.v(id: Int): View = findViewById<View>(id)!!
    private fun View.v(id: Int): View = findViewById<View>(id)!!
    private fun View.text(id: Int) = (v(id) as TextView).text.toString()
    private fun AppCompatActivity.text(id: Int) = (v(id) as TextView).text.toString()
    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it)!! }

    /**
     * Measures and lays out the list in a large fixed box so its rows are bound as children before
     * they are read.
     */
    private fun rows(activity: AppCompatActivity): List<View> {
        val list = activity.v(R.id.recyclerView) as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return list.children()
    }

    /**
     * Finds a plugin entry by its name label; first() throws when none matches, so calling it
     * alone asserts the entry exists.
     */
    private fun plugin(console: IIxtafenConsoleActivity, name: String): View =
        (console.v(R.id.pluginLayout) as ViewGroup).children().first { it.text(R.id.tvName) == name }

    @Test
    fun opensByLinkWithTheTokenAndShowsWhatTheSdksRegistered() {
        val console = console()
        assertFalse(console.isFinishing)
        assertEquals("控制台(1.0)", console.text(R.id.tvTitle))
        assertEquals("应用名:Master Case", console.text(R.id.tvAppName))
        assertEquals("包名:com.ixtafen.mcase.master", console.text(R.id.tvAppPkg))
        assertEquals("深度埋点", console.v(R.id.stateLayoutEvent).text(R.id.tvTitle))
        assertEquals("分析服务", console.v(R.id.stateLayoutAnalysis).text(R.id.tvTitle))
        assertEquals("广告服务", console.v(R.id.stateLayoutAd).text(R.id.tvTitle))
        assertEquals("Umeng", console.v(R.id.stateTagUmeng).text(R.id.tvTag))
        assertEquals("埋点日志", (console.v(R.id.layoutSwitch) as ViewGroup).children().last().text(R.id.tvName))
        plugin(console, "SDK版本"); plugin(console, "查看Key")

        // A wrong token, a link without a token, or no link at all finishes the console at once.
        assertTrue(open("ixtafen://console?token=wrong").isFinishing)
        assertTrue(open("ixtafen://console").isFinishing)
        assertTrue(open(null).isFinishing)
    }

    @Test
    fun rowsAndTagsShowTheirTipAndALogSwitchIsSavedWithTheDebugModeKept() {
        val console = console()
        console.v(R.id.stateTagBilling).performClick()
        // Tapping a tag shows its tip text.
        assertEquals("Billing是可选库，可以不引用", console.text(R.id.tvPluginTip))
        console.v(R.id.stateLayoutEvent).performClick()
        // A row shows its service's tip, or the default tip when the service's status gives none.
        assertEquals(IxtafenConsole.getAllSystemService()["event"]!!.onGetStatus().tip ?: "温馨提示", console.text(R.id.tvPluginTip))
        // A label given as a string resource shows the string.
        val label = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "@string/app_name").build()
        assertEquals(app.getString(R.string.app_name), StateTagLayout(console, label).text(R.id.tvTag))
        assertEquals(app.getString(R.string.app_name), SwitchLayout(console, label).text(R.id.tvName))
        assertEquals(app.getString(R.string.app_name), StateItemLayout(console, label).text(R.id.tvTitle))

        // Toggling the lib log switch updates the config in memory and saves lib_log.
        console.v(R.id.switchLogcatLib).v(R.id.switchCompat).performClick()
        assertTrue(AppConfig.getLocalConfig().logCatConfig.isLibLogEnabled)
        val saved = app.getSharedPreferences("ixtafen_sdk_admin", Context.MODE_PRIVATE)
        assertTrue(saved.getBoolean("lib_log", false))

        // The next start keeps the saved debug mode, so the SDKs register with the console again.
        (IxtafenConsole::class.java.getDeclaredField("services").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        EventSdk.sdkInitialized.set(false)
        launchMain()
        assertTrue(AppConfig.isDebug() && IxtafenConsole.getAllSystemService().containsKey("event"))
        // The debug switch itself still saves off, then on.
        val debugSwitch = console().v(R.id.switchLogcat).v(R.id.switchCompat)
        // Each click flips both AppConfig.isDebug and the saved debug flag: off, then on.
        debugSwitch.performClick()
        assertFalse(AppConfig.isDebug() || saved.getBoolean("debug", true))
        debugSwitch.performClick()
        assertTrue(AppConfig.isDebug() && saved.getBoolean("debug", false))
    }

    @Test
    fun theCheckListPreviewShowsFiveRowsFailedFirstAndMoreShowsAll() {
        // The preview holds five rows although the full list has seven, and the recorded
        // progre_completed comes first.
        EventSdk.recordCollectEvent("progre_completed", HashMap())
        val console = console()
        val preview = (console.v(R.id.layoutCheckList) as ViewGroup).children()
        assertEquals(5, preview.size)
        assertEquals("progre_completed", preview[0].text(R.id.tvEventName))

        console.v(R.id.tvCheckListMore).performClick()
        val all = next(console, CheckListActivity::class.java)
        assertEquals(7, (all.v(R.id.recyclerView) as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun theKeysPluginMasksKeysAndKeepsATickAndTheVersionsPluginListsVersions() {
        // An eight-character id keeps its first two and last two characters around four stars:
        // abcdefgh gives ab****gh.
        AppConfig.getLocalConfig().ixtafenAppId = "abcdefgh"
        var console = console()
        plugin(console, "查看Key").performClick()
        var keys = next(console, BaseInfoActivity::class.java)
        var row = rows(keys).first { it.text(R.id.tvTitle) == "ixtafen_app_id" }
        assertEquals("ab****gh", row.text(R.id.tvContent))
        // The tick is saved, so a fresh console and keys page show it still checked.
        row.v(R.id.checkbox).performClick()

        console = console()
        plugin(console, "查看Key").performClick()
        keys = next(console, BaseInfoActivity::class.java)
        row = rows(keys).first { it.text(R.id.tvTitle) == "ixtafen_app_id" }
        assertTrue((row.v(R.id.checkbox) as CheckBox).isChecked)

        plugin(console, "SDK版本").performClick()
        // Maps each row's name to its version or status text; Umeng and Billing show the
        // integrated and not-integrated texts.
        val versions = rows(next(console, SdkVersionActivity::class.java)).associate { it.text(android.R.id.text1) to it.text(android.R.id.text2) }
        assertEquals("1.0", versions["Ixtafen SDK"])
        assertEquals("已接入", versions["Umeng"])
        assertEquals("未接入", versions["Billing"])
    }

    @Test
    fun theMoreToolsDialogLaunchesTheMediationTestSuite() {
        val console = console()
        // The more button opens a dialog whose first content child launches the mediation test
        // suite once and dismisses the dialog.
        console.v(R.id.ivMore).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)!!.performClick()
        idle()
        assertEquals(1, calls("MediationTestSuite", "launch").size)
        assertFalse(dialog.isShowing)
    }
}
