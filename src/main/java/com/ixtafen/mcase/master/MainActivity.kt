/*
 * Hosts the Unity player in a single activity and connects it to native SDKs for ads, analytics,
 * remote config, privacy, real-name checks and game-time checks. Start-up runs createBefore, then
 * createAfter, which initialises the SDK, registers message ids and starts the launch flow, whose
 * completion calls agreePrivacy. Unity reaches native code two ways: one-way messages go through
 * MessageFlow to MessageReceiver, and proxy calls go through UnityProxy, some of which return a
 * value. Ad and SDK callbacks flow back through AdEventListener and SdkStateListener, which only
 * log events. The receiver tracks the current page in pageNow, and the ad controller reads the
 * stored completeLevel value that showInterstitial writes.
 */
package com.ixtafen.mcase.master

import callback.AdEventCallback
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.DisplayCutout
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import config.AppConfig
import channel.ChannelUtil
import com.ew.unity.android.MessageFlow
import com.ew.unity.android.NativeData
import com.ew.unity.android.NativeDataCreator
import com.ew.unity.android.ShareRectI
import com.ew.unity.android.UnityAgent
import com.ew.unity.android.UnityAgentCallback
import com.ew.unity.android.UnityMessage
import com.ew.unity.android.data.BooleanNativeData
import com.ew.unity.android.data.StringNativeData
import com.ew.unity.android.data.UnityAgentAdsData
import com.ew.unity.android.iap.InAppResponse
import com.ew.unity.android.iap.ProductsResult
import com.ew.unity.android.iap.PurchasesResult
import com.ew.unity.android.proxy.UnityAgentProxyCollection
import com.cyroren.unity.UnityActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.adapter.SdkXAdapter
import com.ixtafen.lib.ad.controller.AdControllerA
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.config.IxtafenABTest
import com.ixtafen.lib.log.IxtafenLog
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.mcase.master.info.MsgArea
import com.ixtafen.mcase.master.info.MsgDeepAd
import com.ixtafen.mcase.master.info.MsgDeepLevel
import com.ixtafen.mcase.master.info.MsgDeepRes
import com.ixtafen.mcase.master.info.yifan.MsgYFCommonData
import com.ixtafen.mcase.master.info.yifan.MsgYFDictData
import com.ixtafen.mcase.master.info.yifan.MsgYFFloorData
import com.ixtafen.mcase.master.info.yifan.MsgYFProfitData
import com.ixtafen.mcase.master.info.yifan.MsgYFTimerData
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.unity3d.player.UnityPlayer
import display.DisplayDensityUtil
import app.event.EventSdk
import listener.SdkEventListener
import me.solvino.common.base.AndroidScheduler
import rate.RateHelper
import remote.RemoteConfig
import revenue.AdRevenueUtil
import switches.AdSwitchConfig
import app.runtime.MainThreadHandler
import app.core.util.Analytics
import app.core.util.DeviceInfo
import app.core.util.GsonHolder
import app.core.util.LevelTimer
import app.core.util.Logger
import app.core.util.PrefsCache
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.system.exitProcess

/**
 * Lifecycle hooks are overridden from UnityActivity. destroy ends the whole process, so no cleanup
 * placed after it can run.
 */
class MainActivity : UnityActivity() {


    private val messageReceiver: MessageReceiver by lazy { MessageReceiver() }
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Each switch is read from AdSwitchConfig or RateHelper on first use and then cached for the
     * life of the activity, so later config changes are not seen until the activity is recreated.
     */
    private val isUnion: Boolean by lazy { AdSwitchConfig.isUnion() }
    private val canShowRealCloseBt: Boolean by lazy { AdSwitchConfig.realNameClosable() }
    private val canShowRealDialog: Boolean by lazy { AdSwitchConfig.realNameDialogEnabled() }
    private val canShowExitDialog: Boolean by lazy { AdSwitchConfig.exitDialogEnabled() }
    private val canShowRate: Boolean by lazy { RateHelper.rateEnabled() }
    private val bannerHeight: Float by lazy { AdSwitchConfig.bannerHeight().toFloat() }
    private val canShowFeedback: Boolean by lazy { AdSwitchConfig.feedbackEnabled() }


    /**
     * Message ids are shared with the Unity side and must match its numbering. The same id can
     * travel both ways: MSG_SPLASH_OPEN is received from Unity and also sent back to it.
     */
    companion object {
        private const val MSG_PRIVACY = 1
        private const val MSG_UMENG_STATE = 2
        private const val MSG_ABTest_GET = 3
        private const val MSG_DEEP_PAGE_OPEN = 4
        private const val MSG_DEEP_PAGE_CLOSE = 5
        private const val MSG_DEEP_LEVEL = 6
        private const val MSG_DEEP_AD = 7
        private const val MSG_DEEP_LAYER = 8
        private const val MSG_LOG_ERROR = 9
        private const val MSG_GET_AREA = 10
        private const val MSG_DEEP_RES = 11
        private const val MSG_FEEDBACK = 12
        private const val MSG_SHOW_NATIVE_AD_CARD = 13
        private const val MSG_CHECK_NATIVE_AD_CARD = 14
        private const val MSG_COPY_PASTE = 15
        private const val MSG_YF_EVENT_COMMON = 16
        private const val MSG_YF_EVENT_HOTEL_DATA = 17
        private const val MSG_YF_EVENT_PROFIT_DATA = 18
        private const val MSG_YF_EVENT_TIME = 19
        private const val MSG_SHOW_TIME_DIALOG = 21
        private const val MSG_CHECK_TIME_RESULT = 22
        private const val MSG_CHECK_TIME = 23
        private const val MSG_YF_EVENT_MAP = 24
        private const val MSG_SPLASH_OPEN = 25
        private const val MSG_SETTING_BT_CONFIG = 26
        private const val MSG_UNION_SWITCH_REAL = 27
        private const val MSG_UNION_SWITCH_EXIT = 28
        private const val MSG_UNION_CALL_EXIT = 29
        private const val MSG_UNION_GET_CHANNEL = 30
        private const val MSG_SHOW_VIDEO_NO_AD = 34
    }

    /**
     * Set by MSG_DEEP_PAGE_OPEN and cleared by MSG_DEEP_PAGE_CLOSE. It is written directly on
     * whatever thread delivers the message.
     */
    private var pageNow: String? = null

    /**
     * Called only when the launch flow in showPrivacy finishes. The one-second delay gives the
     * Unity side time before it is told to open the splash, and MSG_SPLASH_OPEN handling in the
     * receiver sends the same signal on request once privacy is agreed.
     */
    private fun agreePrivacy() {
        IxtafenSdk.agreePrivacy(this)
        handler.postDelayed({
            UnityMessage.sendMessage(MSG_SPLASH_OPEN, 1)
        }, 1000L)
    }

    /**
     * Local config must be filled before IxtafenSdk.init, because init reads it. The ad adapter,
     * listeners and controller are also set before init so that the SDK has them from its first
     * callback.
     */
    private fun initIxtafenSdk() {
        AppConfig.getLocalConfig().apply {
            setAdjustKey("YOUR_ADJUST_APP_TOKEN")
            setUmengKey("YOUR_UMENG_APP_KEY")
            val channel = ChannelUtil.getChannel(this@MainActivity)
            // An empty or missing channel falls back to "mi". The channel later chooses ad
            // settings in AdControllerImpl and is returned to Unity by MSG_UNION_GET_CHANNEL.
            setChannel(if (channel.isNullOrEmpty()) "mi" else channel)
            setInChina(true)
            setDebug(false)
            val plugins = pluginConfig
            plugins.enablePrimaryPlugin(true)
            plugins.enableSecondaryPlugin(true)
        }
        AppConfig.setPlatform("umeng")
        EventSdk.setCanInitEvent(false)

        IxtafenAd.setAdAdapter(SdkXAdapter())
        IxtafenSdk.setSdkListener(SdkStateListener())
        IxtafenAd.addAdListener(AdEventListener())
        IxtafenAd.setAdController(AdControllerImpl())
        IxtafenSdk.init(application)

        EwEventSDK.setAnalyticsEnabled(IxtafenSdk.isDebug())

        // The date key is written only while it is absent, so the activation event is logged once,
        // until the stored value is cleared.
        if (PrefsCache.getString("last_active_date", null) == null) {
            val date = getDate()
            IxtafenABTest.event("yy_user_step_active", "count")
            PrefsCache.putStringAndSave("last_active_date", date)
        }
    }

    /**
     * Only ids registered here reach MessageReceiver. Ids sent to Unity, such as
     * MSG_CHECK_TIME_RESULT, and proxy-only ids, such as MSG_GET_AREA, are not registered.
     */
    private fun registerMessage() {
        MessageFlow.register(MSG_PRIVACY, messageReceiver)
        MessageFlow.register(MSG_UMENG_STATE, messageReceiver)
        MessageFlow.register(MSG_DEEP_PAGE_OPEN, messageReceiver)
        MessageFlow.register(MSG_DEEP_PAGE_CLOSE, messageReceiver)
        MessageFlow.register(MSG_DEEP_LEVEL, messageReceiver)
        MessageFlow.register(MSG_DEEP_AD, messageReceiver)
        MessageFlow.register(MSG_DEEP_LAYER, messageReceiver)
        MessageFlow.register(MSG_LOG_ERROR, messageReceiver)
        MessageFlow.register(MSG_DEEP_RES, messageReceiver)
        MessageFlow.register(MSG_COPY_PASTE, messageReceiver)
        MessageFlow.register(MSG_SHOW_TIME_DIALOG, messageReceiver)
        MessageFlow.register(MSG_CHECK_TIME, messageReceiver)
        MessageFlow.register(MSG_SHOW_NATIVE_AD_CARD, messageReceiver)
        MessageFlow.register(MSG_YF_EVENT_COMMON, messageReceiver)
        MessageFlow.register(MSG_YF_EVENT_HOTEL_DATA, messageReceiver)
        MessageFlow.register(MSG_YF_EVENT_PROFIT_DATA, messageReceiver)
        MessageFlow.register(MSG_YF_EVENT_TIME, messageReceiver)
        MessageFlow.register(MSG_YF_EVENT_MAP, messageReceiver)
        MessageFlow.register(MSG_SPLASH_OPEN, messageReceiver)
        MessageFlow.register(MSG_SHOW_VIDEO_NO_AD, messageReceiver)
    }

    override fun destroy() {
        IxtafenSdk.onDestroy(this)
        exitProcess(0)
    }

    override fun resume() {
        IxtafenSdk.onResume(this)
    }

    override fun pause() {
        IxtafenSdk.onPause(this)
    }

    override fun start() {}

    override fun stop() {}

    /**
     * Gives the player a transparent background and fills the whole container with it, so any view
     * behind the container can show through where Unity draws nothing.
     */
    override fun addToParent(player: UnityPlayer) {
        player.setBackgroundColor(Color.TRANSPARENT)
        // Clearing the container first keeps exactly one player in it.
        with(findViewById<FrameLayout>(R.id.container)) {
            removeAllViews()
            addView(player, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The content view must be set before the container and mask views are looked up. Messages are
     * registered before the launch flow starts, so that Unity messages arriving during it are
     * handled. The ten-second fade is a fallback that hides the mask even if unityStarted never
     * arrives.
     */
    override fun createAfter(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
        initPlayer()
        initIxtafenSdk()
        IxtafenSdk.onCreate(this)
        registerMessage()
        showPrivacy()
        handler.postDelayed({
            findViewById<View>(R.id.maskView).animate().alpha(0f)
        }, 10000L)
        isGaming = true
    }

    /**
     * Runs before Unity starts. It rewrites the "unity" command-line extra and installs
     * UnityProxy, so that every proxy call from Unity lands in this activity.
     */
    override fun createBefore(savedInstanceState: Bundle?) {
        intent.putExtra("unity", updateUnityCommandLineArguments(intent.getStringExtra("unity")))
        UnityAgent.getInstance().replaceAllProxy(UnityProxy())
        mUnityLife = null
        //支持刘海屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * The actions are passed in this order to the launch flow. A finished flow leads to
     * agreePrivacy, and any other outcome closes the activity.
     */
    private fun showPrivacy() {
        val requestList =
            mutableListOf(
                LaunchAction.SHOW_POLICY,
                LaunchAction.CHECK_PERMISSIONS,
                LaunchAction.LOGIN,
                LaunchAction.CHECK_GAME_TIME
            )

        sdkX.launchFlow(this, requestList) { _, finished ->
            if (finished) {
                agreePrivacy()
            } else {
                finish()
            }
        }
    }

    /**
     * On success Unity is sent MSG_CHECK_TIME_RESULT with 1, and the game time is checked again. A
     * cancel leaves the activity open, and a failure that was not a cancel finishes it.
     */
    private fun showIdCardDialog() {
        sdkX.showRealNameAuthDialog(this) { success, cancel ->
            when {
                success -> {
                    UnityMessage.sendMessage(MSG_CHECK_TIME_RESULT, 1, "")
                    checkTime()
                }
                !cancel -> finish()
            }
        }
    }


    /**
     * The pattern gives a zero-padded year-month-day string, which is stored once under
     * last_active_date.
     */
    private fun getDate(): String {
        val date = Date()
        val df = DateFormat.getInstance() as SimpleDateFormat
        df.applyPattern("yyyy-MM-dd")
        return df.format(date)
    }


    /**
     * 检查时间
     */
    private fun checkTime(): Boolean {
        IxtafenLog.i("checkTime")
        // The result of sdkX.checkGameTime is returned unchanged. If the SDK invokes the callback,
        // the activity is closed.
        return sdkX.checkGameTime(this) {
            finish()
        }
    }

    /**
     * A remote value for ew_skip_auth wins. Without one, the local realNameClosable switch is the
     * default.
     */
    private fun canShowCloseBt(): Boolean {
        return RemoteConfig.getBoolean("ew_skip_auth", canShowRealCloseBt)
    }

    /**
     * Hands the block to MainThreadHandler.post instead of running it inline. The receiver uses
     * this for logging and clipboard work, and uses runOnUiThread for dialogs and activities.
     */
    fun runOnFixThread(function: () -> Unit) {
        MainThreadHandler.post { function() }
    }

    private fun onYFDict(raw: MsgYFDictData) {
        EventSdk.logMapEvent(raw.eventName, raw.map)
    }

    /**
     * Each profit, timer and floor handler logs one map event whose name comes from the message.
     * Only the listed fields are copied, under fixed keys such as time_cost_1.
     */
    private fun onYFProfit(raw: MsgYFProfitData) {
        EventSdk.logMapEvent(raw.event_name, mapOf<String, Any?>(
            "get_evt_key" to raw.get_evt_key,
            "item_list" to raw.item_list
        ))
    }

    private fun onYFTimer(raw: MsgYFTimerData) {
        EventSdk.logMapEvent(raw.event_name, mapOf<String, Any?>(
            "time_cost_1" to raw.time_cost
        ))
    }

    private fun onYFFloor(raw: MsgYFFloorData) {
        EventSdk.logMapEvent(raw.event_name, mapOf<String, Any?>(
            "target_id" to raw.target_id,
            "flags" to raw.flags
        ))
    }


    /**
     * 处理消息
     */
    inner class MessageReceiver : MessageFlow.MessageCallback {
        /**
         * Called by MessageFlow for every registered id. An id that has no branch in the when,
         * such as MSG_UMENG_STATE, is silently dropped.
         */
        override fun onReceived(msg: MessageFlow.Message) {
            dispatchMessage(msg)
        }

        private fun dispatchMessage(msg: MessageFlow.Message) {
            when (msg.msgId) {
                MSG_PRIVACY -> runOnUiThread {
                    // The message state and its converted payload are passed through to
                    // PrivacyActivity.
                    PrivacyActivity.start(this@MainActivity, msg.state, msg.convertData())
                }
                MSG_DEEP_PAGE_OPEN -> {
                    pageNow = msg.convertData()
                }
                MSG_DEEP_PAGE_CLOSE -> {
                    pageNow = null
                }
                MSG_DEEP_LEVEL -> runOnFixThread { onDeepLevel(msg) }
                MSG_DEEP_AD -> runOnFixThread { onDeepAd(msg) }
                MSG_DEEP_RES -> runOnFixThread { onDeepRes(msg) }
                MSG_LOG_ERROR -> runOnFixThread { MobclickAgent.reportError(this@MainActivity, msg.convertData<String>()) }
                MSG_COPY_PASTE -> {
                    runOnFixThread {
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("share", msg.convertData<CharSequence>())
                        clipboard.setPrimaryClip(clip)
                    }
                }
                MSG_SHOW_TIME_DIALOG -> runOnUiThread { showIdCardDialog() }
                MSG_CHECK_TIME -> runOnUiThread { checkTime() }
                // Runs inline. If conversion gives null, all four persistent properties are set to
                // null rather than being skipped.
                MSG_YF_EVENT_COMMON -> {
                    val data = msg.convertNativeData(MsgYFCommonData::class.java)
                    EventSdk.setPersistentProp("hotel_stars", data?.hotel_stars)
                    EventSdk.setPersistentProp("area_id", data?.area_id)
                    EventSdk.setPersistentProp("scene_id", data?.scene_id)
                    EventSdk.setPersistentProp("pos", data?.pos)
                }
                MSG_YF_EVENT_HOTEL_DATA -> runOnFixThread {
                    // If conversion fails and gives null, the let is skipped, so nothing is logged
                    // for that message.
                    msg.convertNativeData(MsgYFFloorData::class.java)?.let { onYFFloor(it) }
                }
                MSG_YF_EVENT_PROFIT_DATA -> runOnFixThread {
                    msg.convertNativeData(MsgYFProfitData::class.java)?.let { onYFProfit(it) }
                }
                MSG_YF_EVENT_TIME -> runOnFixThread {
                    msg.convertNativeData(MsgYFTimerData::class.java)?.let { onYFTimer(it) }
                }
                MSG_YF_EVENT_MAP -> runOnFixThread {
                    msg.convertNativeData(MsgYFDictData::class.java)?.let { onYFDict(it) }
                }
                MSG_SPLASH_OPEN -> {
                    // Replies only after privacy is agreed. An earlier request gets no answer
                    // here, and Unity instead receives the delayed message from agreePrivacy.
                    if (AppConfig.isPrivacyAgreed()) {
                        UnityMessage.sendMessage(MSG_SPLASH_OPEN, 1)
                    }
                }
                MSG_SHOW_VIDEO_NO_AD -> runOnUiThread {
                    EwPolicySDK.networkDialogBuilder(this@MainActivity).show()
                }
            }
        }

        private fun onDeepAd(msg: MessageFlow.Message) {
            // Requires both parsed data and the button-shown state. A message in any other state,
            // or one whose payload fails to convert, logs nothing.
            val raw = msg.convertNativeData(MsgDeepAd::class.java)
            // Ad shows are logged only for the button-shown state.
            if (raw != null && msg.state == MsgDeepAd.STATE_BT_SHOW) {
                EventSdk.logAdShow(raw.ID, raw.ready)
            }
        }

        private fun onDeepLevel(msg: MessageFlow.Message) {
            // A payload that fails to convert ends the handler before any timer work.
            val raw = msg.convertNativeData(MsgDeepLevel::class.java) ?: return
            // Begin starts the level timer and stop stops it. Any other state is ignored.
            when (msg.state) {
                MsgDeepLevel.STATE_BEGIN -> {
                    Analytics.logProgress("progre_start", 0, null, 0)
                    LevelTimer.instance.start("", "", raw.level, raw.position)
                }
                MsgDeepLevel.STATE_STOP -> {
                    // The time check is posted to the UI thread, while the timer stops right away
                    // on the current thread, so the stop is recorded even if the check later
                    // closes the activity.
                    runOnUiThread {
                        checkTime()
                    }
                    LevelTimer.instance.stop(raw.level, raw.finishType, raw.score, raw.position)
                }
            }
        }

        private fun onDeepRes(msg: MessageFlow.Message) {
            // Copies the resource fields into a Bundle under their own names. The Bundle is not
            // passed anywhere after it is filled.
            val raw = msg.convertNativeData(MsgDeepRes::class.java) ?: return
            val data = Bundle()
            data.putInt("type", raw.type)
            data.putString("res_keep", raw.res_keep)
            data.putString("res_value", raw.res_value)
            data.putString("key", raw.key)
            data.putString("key_sub", raw.key_sub)
            data.putString("position", raw.position)
        }
    }

    /**
     * Supplies the ad controller's level count and default config. The level count is the
     * completeLevel value that showInterstitial writes.
     */
    class AdControllerImpl : AdControllerA() {
        override fun onGetLevelNum(): Int = PrefsCache.getInt("completeLevel", 0)

        /**
         * Interstitials start with a 60-second first and repeat cooldown, step 0 and offset 6. For
         * channel "mmy" the banner switch is turned on and the repeat cooldown becomes 180.
         */
        override fun onGetDefConfig(): CtrlConfig {
            val config = CtrlConfig()
            config.insCtrl.firstCdTime = 60
            config.insCtrl.cdTime = 60
            config.insCtrl.step = 0
            config.insCtrl.offset = 6
            config.insCtrl.afVideoTime = 0
            if (AppConfig.channel() == "mmy") {
                config.bannerCtrl.mSwitch = true
                config.insCtrl.cdTime = 180
            }
            return config
        }
    }

    /**
     * Receives every proxy call Unity makes through UnityAgent once createBefore has installed it.
     * Methods that touch views or ads either run on the main looper or post to it.
     */
    inner class UnityProxy : UnityAgentProxyCollection {

        override fun feedback(activity: Activity, s: String?) {
            // Builds a mailto intent addressed to the feedback address. The app name, version,
            // hardware and OS summary fill the subject parameter, and the body is empty. A
            // failure, such as no mail app to handle ACTION_SENDTO, is logged instead of crashing.
            val task = Runnable {
                try {
                    val body = "(App name:" + resources.getString(R.string.app_name) + " " + DeviceInfo.versionName + "),Hardware: " + DeviceInfo.manufacturer + DeviceInfo.model + ",System version:" + DeviceInfo.osVersion
                    val data = Intent(Intent.ACTION_SENDTO)
                    data.type = "message/rfc822"
                    data.data =
                        Uri.parse(String.format("mailto:%s?subject=%s&body=%s", arrayOf(activity.getString(R.string.feedback_email)).joinToString(","), body, ""))
                    startActivity(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.logException(e)
                }
            }
            // Runs at once on the main thread and otherwise posts to the main handler, because
            // starting an activity must happen there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                AndroidScheduler.mainHandler().post(task)
            }
        }

        /**
         * Ignores reason and time, and always finishes the activity and then ends the process.
         */
        override fun returnHome(activity: Activity, reason: Int, time: Long) {
            finish()
            System.exit(0)
        }

        /**
         * For "ScreenTimeIgnore" the answer is "1" or "0" from canShowCloseBt. Any other key
         * returns its remote string, or "" when none is set, so Unity never receives null.
         */
        override fun getOnlineParam(activity: Activity, key: String): String = when (key) {
            "ScreenTimeIgnore" -> if (canShowCloseBt()) "1" else "0"
            else -> RemoteConfig.getString(key, null) ?: ""
        }

        override fun unityCall(activity: Activity, msgId: Int, data: NativeDataCreator) {
            when (msgId) {
                // Only the exit id is handled. The SDK's exit callback calls returnHome, which
                // ends the process.
                MSG_UNION_CALL_EXIT -> runOnUiThread { sdkX.exit(activity) { returnHome(activity, 1, 0) } }
            }
        }


        /**
         * Answers Unity calls that need a value. Ids with no branch here go to the default proxy
         * implementation.
         */
        override fun unityCallReturn(activity: Activity, msgId: Int, rawData: NativeDataCreator): NativeData? = when (msgId) {
            MSG_ABTest_GET -> {
                // The key comes from Unity, and an unset remote value gives "A". If no key is
                // sent, Unity gets a StringNativeData holding null.
                rawData.create(StringNativeData::class.java)?.data?.let { key ->
                    StringNativeData(RemoteConfig.getString(key, "A"))
                } ?: StringNativeData(null)
            }
            MSG_UNION_SWITCH_REAL -> BooleanNativeData(canShowRealDialog)
            MSG_UNION_SWITCH_EXIT -> BooleanNativeData(!canShowExitDialog)
            MSG_SETTING_BT_CONFIG -> {
                // Items are removed according to cached switches, and the list is returned as
                // JSON. For example, with isUnion true, feedback disabled and rate enabled, the
                // result is ["Rate","PrivacyPolicy","TermsOfService"].
                val list = mutableListOf("Rate", "FeedBack", "PrivacyPolicy", "TermsOfService", "Social")
                if (isUnion) {
                    list.remove("Social")
                }
                if (!canShowFeedback)
                    list.remove("FeedBack")
                if (!canShowRate)
                    list.remove("Rate")
                StringNativeData(GsonHolder.gson.toJson(list))
            }
            MSG_GET_AREA -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // rootWindowInsets is null before the decor view is attached. That makes
                    // cutout null and isNullOrEmpty true, so the default implementation answers.
                    // Only a cutout with bounding rects yields a MsgArea holding the top and
                    // bottom safe insets.
                    val value = window.decorView.rootWindowInsets
                    val cutout: DisplayCutout? = value?.displayCutout
                    if (cutout?.boundingRects.isNullOrEmpty()) super.unityCallReturn(activity, msgId, rawData)
                    else {
                        val top = cutout!!.safeInsetTop
                        val down = cutout.safeInsetBottom
                        MsgArea().apply {
                            this.top = top
                            bottom = down
                        }
                    }
                } else super.unityCallReturn(activity, msgId, rawData)
            }
            MSG_CHECK_NATIVE_AD_CARD -> {
                BooleanNativeData(false)
            }
            MSG_FEEDBACK -> {
                // Same mail intent as feedback, but it runs on the calling thread and reports true
                // to Unity if the activity started and false if an exception was caught.
                try {
                    val body = "(App name:" + resources.getString(R.string.app_name) + " " + DeviceInfo.versionName + "),Hardware: " + DeviceInfo.manufacturer + DeviceInfo.model + ",System version:" + DeviceInfo.osVersion
                    val data = Intent(Intent.ACTION_SENDTO)
                    data.type = "message/rfc822"
                    data.data =
                        Uri.parse(String.format("mailto:%s?subject=%s&body=%s", arrayOf(activity.getString(R.string.feedback_email)).joinToString(","), body, ""))
                    startActivity(data)
                    BooleanNativeData(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.logException(e)
                    BooleanNativeData(false)
                }
            }
            MSG_UNION_GET_CHANNEL -> StringNativeData(AppConfig.channel())
            else -> super.unityCallReturn(activity, msgId, rawData)
        }

        override fun unityCallCallback(activity: Activity, msgId: Int, data: NativeDataCreator, callback: UnityAgent.Callback) {
            super.unityCallCallback(activity, msgId, data, callback)
        }

        override fun hasBanner(activity: Activity): Boolean {
            return true
        }

        /**
         * Each banner call runs directly on the main looper and is otherwise posted to it.
         * hasBanner always answers true, whatever the ad state.
         */
        override fun showBanner(activity: Activity, s: String?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                IxtafenAd.showBanner(activity, null)
            } else {
                AndroidScheduler.mainHandler().post { IxtafenAd.showBanner(activity, null) }
            }
        }

        override fun hideBanner(activity: Activity, s: String?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                IxtafenAd.hideBanner(activity)
            } else {
                AndroidScheduler.mainHandler().post { IxtafenAd.hideBanner(activity) }
            }
        }

        override fun getBannerHeight(activity: Activity, pixel: Boolean): Float {
            // With pixel false the SDK height is returned as is. With pixel true it is divided by
            // the display density, so 150 at density 3.0 becomes 50.
            val height = ads.bannerHeight.toFloat()
            return if (pixel) height / DisplayDensityUtil.densityOf(activity) else height
        }

        override fun hasInterstitial(activity: Activity): Boolean {
            return IxtafenAd.hasInterstitial(activity)
        }

        override fun showInterstitial(activity: Activity, s: String?) {
            // The text before the first underscore is stored as completeLevel, so "12_3" stores
            // 12. A non-numeric prefix throws, the exception is swallowed, the stored level stays
            // unchanged, and the ad is still requested.
            try {
                if (s != null) {
                    val vs = s.split("_")
                    if (vs.isNotEmpty()) {
                        val level = vs[0].toInt()
                        PrefsCache.putIntAndSave("completeLevel", level)
                    }
                }
            } catch (e: Exception) {
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                IxtafenAd.showInterstitial(this@MainActivity)
            } else {
                AndroidScheduler.mainHandler().post { IxtafenAd.showInterstitial(this@MainActivity) }
            }
        }

        override fun hasIncentiveVideo(activity: Activity): Boolean {
            return IxtafenAd.hasVideo(activity)
        }

        override fun showIncentiveVideo(activity: Activity, s: String?, callback: UnityAgentCallback<UnityAgentAdsData>) {
            runOnUiThread {
                // The ad string is parsed as MsgDeepAd JSON, and bad JSON leaves the placement ID
                // null. Unity gets code 0 when the video completes and 1 otherwise, and gets 1 at
                // once if showVideo returns false.
                val msgDeepAd = try {
                    Gson().fromJson<MsgDeepAd>(s, MsgDeepAd::class.java)
                } catch (e: Exception) {
                    null
                }
                if (!IxtafenAd.showVideo(this@MainActivity, msgDeepAd?.ID) { ad, complete ->
                        callback.call(UnityAgentAdsData(if (complete) 0 else 1, s))
                    }) {
                    callback.call(UnityAgentAdsData(1, s))
                }
            }
        }

        override fun rate(activity: Activity, s: String?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                RateHelper.showRate(activity)
            } else {
                AndroidScheduler.mainHandler().post { RateHelper.showRate(activity) }
            }
        }

        override fun share(activity: Activity, title: String?, type: Int, countdown: Int, checkExist: Boolean) {} //未实现
        override fun getNotchScreenOffset(activity: Activity, width: Int, height: Int): ShareRectI? {
            return super.getNotchScreenOffset(activity, width, height)
        }

        override fun agreement(activity: Activity, type: Int, m: String?) {
            super.agreement(activity, type, m)
        }

        /**
         * When includeEventPlatform passes for platform value 1, only the event name is logged and
         * param is not sent. Otherwise a non-null param goes to the event-with-parameters method,
         * and a null param logs an AB-test event with value "1".
         */
        override fun onEvent(activity: Activity, platform: Int, event: String, param: Map<String, String>?) {
            if (UnityAgent.includeEventPlatform(platform, 1)) {
                EventSdk.logAdjustEventAsync(event)
            } else if (param != null) {
                EventSdk.logUmengEventAsync(activity, event, param)
            } else {
                IxtafenABTest.event(event, "1")
            }
        }

        /**
         * Same routing as the overload with parameters, but without the parameter branch.
         */
        override fun onEvent(activity: Activity, platform: Int, event: String) {
            if (UnityAgent.includeEventPlatform(platform, 1)) {
                EventSdk.logAdjustEventAsync(event)
            } else {
                IxtafenABTest.event(event, "1")
            }
        }

        override fun save(activity: Activity, opFileId: String, type: Int, isUser: Boolean) {
            super.save(activity, opFileId, type, isUser)
        }

        /**
         * The mask fades over three seconds once Unity reports it has started. The delayed fade in
         * createAfter covers the case where this never arrives.
         */
        override fun unityStarted(activity: Activity) {
            runOnUiThread { findViewById<View>(R.id.maskView)!!.animate().alpha(0f).setDuration(3000) }
        }

        /**
         * Each purchase and query call answers at once with code 0, a null or empty message and an
         * empty product list. No store is contacted.
         */
        override fun onBuy(activity: Activity, skuID: String, skuType: Int, callback: UnityAgentCallback<InAppResponse>) {
            callback.call(InAppResponse(0, null))
        }

        override fun onQueryDetails(activity: Activity, skuType: Int, skuIDList: List<String>, callback: UnityAgentCallback<ProductsResult>) {
            callback.call(ProductsResult(0, "", ArrayList()))
        }

        override fun onQueryPurchases(activity: Activity, skuType: Int, callback: UnityAgentCallback<PurchasesResult>) {
            callback.call(PurchasesResult(0, "", ArrayList()))
        }


    }

    /**
     * Each of the two handled states logs one fixed event token.
     */
    inner class SdkStateListener : SdkEventListener {
        override fun onSdkState(state: Int) {
            // The privacy and init states each log their own event. All other states are ignored.
            when (state) {
                IxtafenSdk.STATE_PRIVACY_AGREED -> EventSdk.logAdjustEventAsync("1f703t")
                IxtafenSdk.STATE_INIT -> EventSdk.logAdjustEventAsync("8o6gqo")
            }
        }
    }

    /**
     * Only close and show produce events. A close logs only for video ads, whatever the complete
     * flag.
     */
    inner class AdEventListener : AdEventCallback<AdInfo> {
        override fun onAdClose(adInfo: AdInfo, complete: Boolean) {
            if (adInfo.type == "video") {
                EventSdk.logAdjustEventAsync("nvk4sy")
            }
        }

        override fun onAdShow(adInfo: AdInfo) {

            when (adInfo.type) {
                "video" -> {
                    EventSdk.logAdjustEventAsync("xcgmi9")
                    // The stored counter starts at 1 and goes up once per video show. Shows
                    // numbered 1, 4, 5, 6, 8 and 10 compare revenueOf against thresholds, and
                    // shows 5 and 6 pick one of two events by band. For example, show 5 with
                    // revenue 65 logs only the lower-band event, while show 3 logs only the base
                    // video event.
                    var showNumber = PrefsCache.getInt("user_reward_show_num", 1)
                    when (showNumber) {

                        1 -> {
                            if (AdRevenueUtil.revenueOf(adInfo.`object`) >= 80.0) {
                                EventSdk.logAdjustEventAsync("xd0ac9")
                            }
                        }
                        4 -> {
                            if (AdRevenueUtil.revenueOf(adInfo.`object`) >= 70.0) {
                                EventSdk.logAdjustEventAsync("w4v2xk")
                            }
                        }
                        5 -> {
                            val revenue = AdRevenueUtil.revenueOf(adInfo.`object`)
                            if (revenue >= 70.0) {
                                EventSdk.logAdjustEventAsync("aoleti")
                            } else if (revenue >= 60.0) {
                                EventSdk.logAdjustEventAsync("fuoci0")
                            }
                        }
                        6 -> {
                            val revenue = AdRevenueUtil.revenueOf(adInfo.`object`)
                            if (revenue >= 70.0) {
                                EventSdk.logAdjustEventAsync("pl3sv8")
                            } else if (revenue >= 60.0) {
                                EventSdk.logAdjustEventAsync("a12yv8")
                            }
                        }
                        8 -> {
                            if (AdRevenueUtil.revenueOf(adInfo.`object`) >= 80.0) {
                                EventSdk.logAdjustEventAsync("hnf9ww")
                            }
                        }
                        10 -> {
                            if (AdRevenueUtil.revenueOf(adInfo.`object`) >= 80.0) {
                                EventSdk.logAdjustEventAsync("wujksw")
                            }
                        }
                    }
                    // Saved after the checks, so the value read at the next show is this show's
                    // number plus one.
                    showNumber++
                    PrefsCache.putIntAndSave("user_reward_show_num", showNumber)

                }
                "interstitial", "interstitial_video" -> {
                    EventSdk.logAdjustEventAsync("rvqfr6")
                }
                "banner" -> {
                    EventSdk.logAdjustEventAsync("p4anwq")
                }
            }
        }

        override fun onAdLoadFail(adInfo: AdInfo, error: String?) {}

        override fun onAdError(adInfo: AdInfo, error: String?) {}

        override fun onAdLoad(adInfo: AdInfo) {}
        override fun onAdClick(adInfo: AdInfo) {}
    }


}
