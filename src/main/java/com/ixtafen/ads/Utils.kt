/*
 * Holds the shared setup state and helpers behind the ad SDK: flags read once from system
 * properties, a configuration map filled from string resources, the tracked current activity, the
 * connectivity flag and the analytics init state. loadSdkxConfig fills the map that getConfig,
 * initAdjust, initSdk, initUmeng and the policy dialogs read, so it comes first.
 * observeNetworkState seeds and then updates the connectivity flag, fanning each change out to
 * listeners from addNetworkCallback. initAdjust and initSdk start the attribution and analytics
 * libraries, which are linked through shared init state. The policy helpers build a full-screen
 * WebView dialog on the main thread.
 */
package com.ixtafen.ads

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.imei.AdjustImei
import com.adjust.sdk.oaid.AdjustOaid
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.sdkx.EventEndPoint
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Read once when the file loads: either the "debug.sdkx." or the "debug.ixtafen." property turns
 * test mode on, and later property changes are not seen.
 */
private var isTestMode = isFlagEnabled("debug.sdkx.test") || isFlagEnabled("debug.ixtafen.test")

/**
 * Follows the same read-once rule as isTestMode. logInfo and logError print only when this is set,
 * unless the caller passes error = true.
 */
private var logEnabled = isFlagEnabled("debug.sdkx.log") || isFlagEnabled("debug.ixtafen.log")

/**
 * Starts true, so NetworkExecutor runs tasks at once until observeNetworkState has read the real
 * state.
 */
private var networkConnected = true

/**
 * Copy-on-write, so callbacks can be added while a network thread is iterating the list.
 */
private val networkCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()

/**
 * Written only by loadSdkxConfig, which can also replace the resource value of
 * sdkX_single_activity with a computed one.
 */
private val configMap = mutableMapOf<String, String>()

val networkExecutor = NetworkExecutor()

/**
 * Within this file it is assigned only by the activity filter, which initSdk registers only
 * conditionally; reading it before any assignment throws UninitializedPropertyAccessException.
 */
lateinit var currentActivity: Activity

/**
 * Set true by onInitSuccess or by setYfInitialized. It decides whether an Adjust attribution is
 * sent at once or held in adjustAttribution.
 */
private var yfInitialized = false

private var adjustAttribution: AdjustAttribution? = null

fun isTestMode(): Boolean {
    return isTestMode
}

/**
 * An empty string or the placeholder "dummy" counts as unset.
 */
fun isValidValue(value: String) = value.isNotEmpty() && value != "dummy"

/**
 * Logs at info level under the tag "SdkX"; passing error = true forces output even when logging is
 * off.
 */
fun logInfo(msg: String, error: Boolean = false) {
    if (logEnabled || error) {
        Log.i("SdkX", msg)
    }
}

fun logError(msg: String, error: Boolean = false) {
    if (logEnabled || error) {
        Log.e("SdkX", msg)
    }
}

/**
 * A private preferences file named ".ads"; initSdk keeps its hasSetChannel flag here.
 */
val Context.adsPreferences: SharedPreferences
    get() = getSharedPreferences(".ads", Context.MODE_PRIVATE)

/**
 * Must run before any getConfig call; until then every key reads as "".
 */
fun loadSdkxConfig(context: Context) {
    // A key left out of this list is never put into configMap, so getConfig always reads it as "".
    val keys = ("sdkX_videoId,sdkX_interstitialId,sdkX_bannerId,sdkX_splashId,sdkX_nativeId," +
            "sdkX_appId,sdkX_appKey,sdkX_appSecret,sdkX_adLtvKey," +
            "sdkX_mediaId,sdkX_admobId,sdkX_facebookId,sdkX_umengId,sdkX_umengPushSecret,sdkX_adjustId,sdkX_easId," +
            "sdkX_splashDesc,sdkX_splashTitle," +
            "sdkX_videoBizId,sdkX_interstitialBizId,sdkX_bannerBizId,sdkX_splashBizId," +
            "sdkX_amazon_appId,sdkX_amazon_bannerId,sdkX_amazon_bannerId2,sdkX_hotInterstitialId," +
            "sdkX_admob_splashId," +
            "sdkX_mintegral_appId,sdkX_mintegral_appKey," +
            "sdkX_pangle_appId," +
            "sdkX_ixtafen_app_id,sdkX_account,sdkX_custom_account,sdkX_custom_email," +
            "sdkX_single_activity,sdkX_policy_checkbox,sdkX_initAdUnitIds,sdkX_loginValidateUrl").split(",")
    val resources = ResourceStrings(context)
    keys.forEach {
        configMap[it] = resources.getString(it)
    }
    // The map holds this key after the loop, so the non-null assertion holds. When it is unset,
    // the app is treated as single-activity if any listed engine class can be loaded.
    if (!isValidValue(configMap["sdkX_single_activity"]!!)) {
        var isGameEngine = false
        for (className in listOf(
            "com.unity3d.player.UnityPlayer",
            "org.cocos2dx.lib.Cocos2dxActivity",
            "org.egret.egretnativeandroid.EgretNativeAndroid"
        )) {
            // Class.forName throws for a missing class; runSafely swallows it, so isGameEngine
            // stays false.
            runSafely {
                Class.forName(className)
                isGameEngine = true
            }
            // Stops at the first class that loads, so later engines are not probed.
            if (isGameEngine) break
        }
        // Stored as "true" or "false", which initSdk reads back with toBoolean().
        configMap["sdkX_single_activity"] = isGameEngine.toString()
    }
    // Each call adds one more LifecycleObserver to the process-wide lifecycle.
    registerLifecycleObserver(context)
}

/**
 * Called from initAdjust after Adjust.onCreate, so both trackers start with Adjust already
 * configured.
 */
private fun registerLifecycleCallbacks(application: Application) {
    application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    application.registerActivityLifecycleCallbacks(ActivityUsageTracker())
}

/**
 * Only create, start and resume are overridden, so currentActivity changes only on those three
 * events and keeps the last qualifying activity otherwise.
 */
private fun registerActivityFilter(application: Application) {
    application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {

        // Activities whose class names start with these prefixes never become currentActivity.
        private val prefixes = listOf(
            "com.bytedance", "com.mbridge", "com.anythink",
            "cn.com.chinatelecom", "cn.m4399", "com.kwad",
            "com.qq", "com.ss.android", "com.tencent", "com.huawei", "com.baidu", "com.google", "com.android",
            "com.applovin", "com.chartboost", "com.inmobi", "com.facebook", "com.vungle",
            "com.smaato", "com.adcolony", "com.ironsource", "com.fyber",
            "com.unity3d", "com.alxad", "com.amazon", "net.pubnative.lite"
        )

        private fun filterActivity(activity: Activity) {
            // This is a plain prefix match on the full class name, so an app activity under a
            // listed package is skipped too.
            if (prefixes.none { activity.javaClass.name.startsWith(it) }) {
                currentActivity = activity
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            filterActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            filterActivity(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            filterActivity(activity)
        }
    })
}

/**
 * Seeds networkConnected, then tracks changes through a NetworkCallback on API 21 and later, or
 * through the connectivity broadcast below that. Every change updates the flag first and then runs
 * each listener from addNetworkCallback with the new state.
 */
fun observeNetworkState(context: Context) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Seeds the state once. After that only the callback or the broadcast below updates it.
    networkConnected = cm.activeNetworkInfo?.isConnected == true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        cm.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                // Networks reported available and not lost since; online while any is left.
                private val availableNetworks = HashSet<Network>()

                // onAvailable can fire for several networks in turn; each one is added, and
                // listeners are told true every time.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    availableNetworks.add(network)
                    // The flag is set before the callbacks run, so isNetworkConnected read inside
                    // them already has the new value.
                    setNetworkConnected(true)
                    // NetworkCallback methods run on a ConnectivityManager thread rather than the
                    // main thread, so listeners on this path must not touch views directly.
                    networkCallbacks.forEach {
                        it(true)
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    availableNetworks.remove(network)
                    // For example, with Wi-Fi and cellular both available, losing Wi-Fi leaves one
                    // network and the state stays true; losing cellular as well makes it false.
                    setNetworkConnected(availableNetworks.isNotEmpty())
                    networkCallbacks.forEach {
                        it(isNetworkConnected)
                    }
                }
            }
        )
    } else {
        // A receiver registered without a handler gets onReceive on the main thread, so on this
        // path listeners run there, unlike the callback path above.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The state is read again from ConnectivityManager rather than taken from the
                // intent.
                if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    setNetworkConnected(cm.activeNetworkInfo?.isConnected == true)
                    networkCallbacks.forEach {
                        it(isNetworkConnected)
                    }
                }
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}

/**
 * Catches Throwable, Errors included. The message is logged only when logging is enabled, and
 * fallback runs only after a failure.
 */
fun runSafely(fallback: () -> Unit = {}, action: () -> Unit) {
    try {
        action()
    } catch (t: Throwable) {
        t.printStackTrace()
        // t.message may be null, and toString() then logs the text "null".
        logInfo(t.message.toString())
        // fallback runs outside the try, so an exception it throws reaches the caller.
        fallback()
    }
}

fun setYfInitialized(value: Boolean) {
    yfInitialized = value
}

/**
 * The network observers above also write this, so an outside call lasts only until the next
 * connectivity event.
 */
fun setNetworkConnected(connected: Boolean) {
    networkConnected = connected
}

/**
 * Shows the dialog built by builder. When an account is configured, it first swaps the policy
 * links for ones that open the in-app policy dialog.
 */
fun configurePolicyDialog(builder: PrivatePolicyDialog.Builder) {
    // Link clicks are replaced only when sdkX_account is set, or when both custom fields are set.
    if (isValidValue(getConfig("sdkX_account")) || (isValidValue(getConfig("sdkX_custom_account")) && isValidValue(
            getConfig("sdkX_custom_email")
        ))
    ) {
        builder.setSpanTransform({ span ->
            val url = span.url
            // Each transformed span gets its own lastClickTime, so the debounce applies per link,
            // not across links.
            object : URLSpan(url) {

                private var lastClickTime = 0L

                override fun onClick(widget: View) {
                    // A 500 ms debounce on the monotonic clock. lastClickTime changes only on an
                    // accepted click, so a burst of taps opens one dialog.
                    if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                        // A URL ending in "private" opens the privacy content, type 1; any other
                        // URL opens content type 2.
                        showPolicyDialog(widget.context, span.url.endsWith("private"))
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                }
            }
        })
    }
    builder.show()
}

fun showPolicyDialog(
    context: Context,
    isPrivacy: Boolean
) {
    // Posts to the main thread, so this can be called from any thread. The views below must be
    // built there.
    ContextCompat.getMainExecutor(context).execute {
        showPolicyDialogNow(context, isPrivacy)
    }
}

/**
 * Builds a full-screen dialog holding a WebView with policy HTML from EwPolicySDK and a close
 * button in the top-right corner. It must run on the main thread.
 */
private fun showPolicyDialogNow(
    context: Context,
    isPrivacy: Boolean
) {
    val container = FrameLayout(context)
    // On the "zhibo" channel a theme is looked up by name. getIdentifier returns 0 when it is
    // missing, and the default theme is kept.
    val isZhiboChannel = SdkX.channel == "zhibo"
    var themeResId = R.style.SdkX_FullScreenDialog
    if (isZhiboChannel) {
        val resId =
            context.resources.getIdentifier("ZhiboFullScreenDialog", "style", context.packageName)
        if (resId != 0) {
            themeResId = resId
        }
    }

    val dialog: AppCompatDialog
    if (isZhiboChannel) {
        dialog = AppCompatDialog(context, themeResId)
        dialog.setContentView(container)
    } else {
        dialog = AlertDialog.Builder(context, themeResId).setView(container).create()
    }
    val webView = WebView(context)
    val builder = EwPolicySDK.policyContentBuilder(context)
        .setContentType(if (isPrivacy) 1 else 2)
    // This is an exact, case-sensitive match on SdkX.channel; a channel spelled any other way
    // falls into the MAINLAND_CHINA branch.
    val isGoogle = listOf("Google Play", "huawei").contains(SdkX.channel)
    var accountSet = true
    if (isValidValue(getConfig("sdkX_account"))) {
        // valueOf throws IllegalArgumentException when the configured text names no PolicyAccount
        // constant.
        builder.setPolicyAccount(EwPolicySDK.PolicyAccount.valueOf(getConfig("sdkX_account")))
    } else if (isValidValue(getConfig("sdkX_custom_account")) && isValidValue(getConfig("sdkX_custom_email"))) {
        builder.setPolicyAccount(
            if (isGoogle) EwPolicySDK.PolicyAccount.GP_IXTAFEN else EwPolicySDK.PolicyAccount.MAINLAND_CHINA
        )
        builder.setAccount(getConfig("sdkX_custom_account"), getConfig("sdkX_custom_email"), !isGoogle)
    } else {
        accountSet = false
    }
    // With no account configured, the account is chosen by channel: "Google Play" and "huawei" get
    // GP_IXTAFEN, every other channel gets MAINLAND_CHINA.
    if (!accountSet) {
        builder.setPolicyAccount(
            if (isGoogle) EwPolicySDK.PolicyAccount.GP_IXTAFEN else EwPolicySDK.PolicyAccount.MAINLAND_CHINA
        )
        logInfo("policy account not set, default value used")
    }
    // A null base URL loads the page as about:blank, so relative links in the HTML have nothing to
    // resolve against.
    webView.loadDataWithBaseURL(
        null,
        builder.buildContent(),
        "text/html; charset=utf-8",
        "utf-8", null
    )
    container.addView(
        webView,
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    )
    val closeBtn = ImageButton(context)
    closeBtn.setBackgroundResource(R.drawable.sdkx_close)
    closeBtn.setOnClickListener { dialog.dismiss() }
    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Gravity.RIGHT, unlike END, keeps the button on the right in right-to-left layouts too.
    layoutParams.gravity = Gravity.RIGHT or Gravity.TOP
    // 16 dp in pixels. For example, density 2.75 gives 44 px.
    val margin = (16 * context.resources.displayMetrics.density).toInt()
    layoutParams.rightMargin = margin
    layoutParams.topMargin = margin
    // FrameLayout draws later children on top, so adding the button after the WebView keeps it
    // visible above the page.
    container.addView(closeBtn, layoutParams)
    dialog.show()
}

/**
 * Returns the Base64 SHA digests of the signers, sorted and joined by spaces, or "" when there are
 * none or on failure.
 */
private fun getSignatureHashes(context: Context): String {
    val hashes = arrayListOf<String>()
    try {
        val pm = context.packageManager
        val packageName = context.packageName
        var signs =
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        // Falls back to signingInfo on API 28+ when the legacy field is empty.
        if ((signs == null || signs.isEmpty()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // If signingInfo is null, the resulting exception is caught below and the result stays
            // empty.
            signs = pm.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            ).signingInfo.apkContentsSigners
        }
        if (signs != null) {
            for (sign in signs) {
                // In the standard providers "SHA" names SHA-1, which is why each digest is 20
                // bytes.
                val messageDigest = MessageDigest.getInstance("SHA")
                messageDigest.update(sign.toByteArray())
                // Base64.DEFAULT ends each value with a newline. A 20-byte digest gives 28
                // characters plus that newline.
                val hashCode = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT)
                hashes.add(hashCode)
            }
        }
        // Sorting keeps the output independent of signer order.
        hashes.sort()
    } catch (e: Exception) {
        // After an exception, the hashes gathered so far are returned unsorted.
        e.printStackTrace()
    }
    // Each hash keeps its trailing newline, so two signers give hash1, a newline, a space, hash2
    // and a newline.
    return hashes.joinToString(" ")
}

/**
 * Calls YFDataAgent directly with a one-entry map and does not wait for isYfInitialized.
 */
fun trackUserProperty(key: String, value: Any) {
    // "first_channel" is set once and later calls do not overwrite it. Every other key is
    // overwritten.
    if (key == "first_channel") {
        YFDataAgent.trackUserSetOnce(mapOf(key to value))
    } else {
        YFDataAgent.trackUserSet(mapOf(key to value))
    }
}

/**
 * Listeners stay in the list once added and run on every connectivity change, in the order they
 * were added.
 */
fun addNetworkCallback(callback: (isConnected: Boolean) -> Unit) {
    networkCallbacks.add(callback)
}

/**
 * Returns the state read on entry. Only when offline is work posted to the activity's UI thread.
 */
fun isNetworkConnectedOrRetry(uiThreadActivity: Activity): Boolean {
    val isConnected = networkConnected
    if (!isConnected) {
        // runOnUiThread runs inline when the caller is already on the UI thread, so the dialog may
        // be shown before this returns.
        uiThreadActivity.runOnUiThread {
            EwPolicySDK.networkDialogBuilder(uiThreadActivity).show()
        }
    }
    return isConnected
}

private fun registerLifecycleObserver(context: Context) {
    ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleObserver())
}

/**
 * initAdjust also calls this for an activity that is already resumed, so Adjust and MobclickAgent
 * resume together.
 */
fun resumeAnalytics(context: Context) {
    Adjust.onResume()
    MobclickAgent.onResume(context)
}

/**
 * Never returns null, so callers test for absence with isValidValue or isEmptyValue rather than a
 * null check.
 */
fun getConfig(name: String) = configMap[name] ?: ""

/**
 * SystemProperties is not part of the public SDK, so it is reached by reflection; any exception
 * leaves the result as "".
 */
fun getSystemProperty(key: String): String {
    var s = ""
    try {
        val cls = Class.forName("android.os.SystemProperties")
        val gets = cls.getMethod("get", String::class.java)
        val result = gets.invoke(null, key)
        s = result.toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return s
}

/**
 * Uses the sandbox environment in test mode. An attribution that arrives before YF init is kept,
 * the latest one only, and sent from onInitSuccess.
 */
fun initAdjust(context: Context, callback: ((AdjustAttribution) -> Unit)? = null) {
    val config = AdjustConfig(
        context, getConfig("sdkX_adjustId"),
        if (isTestMode) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
    )
    if (isTestMode || logEnabled) {
        config.setLogLevel(LogLevel.VERBOSE)
    }
    // The caller's callback runs first for every attribution, whatever the YF state.
    config.setOnAttributionChangedListener {
        callback?.invoke(it)
        if (yfInitialized) {
            SdkX.setUserProperty(EventEndPoint.YF, "adjust_tracker_name", it.trackerName)
            SdkX.setUserProperty(EventEndPoint.YF, "adjust_id", it.adid)
        } else {
            adjustAttribution = it
        }
    }
    // The lifecycle callbacks are registered after onCreate, so they see activity events only from
    // here on; an activity already resumed is covered by the check below.
    Adjust.onCreate(config)
    // Requires the application context to be the Application instance.
    registerLifecycleCallbacks(context.applicationContext as Application)
    // When called from an activity that is already resumed, its onResume has passed, so the resume
    // calls are made here.
    if (context is AppCompatActivity && context.lifecycle.currentState == Lifecycle.State.RESUMED) {
        resumeAnalytics(context)
    }
}

/**
 * Reads sdkX_umengId and sdkX_single_activity, so it must follow loadSdkxConfig. initDeviceIds =
 * false skips the device-id reads and the remote-config setup, while Umeng pre-init and YF init
 * always run.
 */
fun initSdk(application: Application, initDeviceIds: Boolean = true, filterActivities: Boolean = false) {
    if (initDeviceIds) {
        AdjustImei.readImei()
        AdjustOaid.readOaid()
        val configSettings = RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(true)
            .build()

        UMRemoteConfig.getInstance().apply {
            setConfigSettings(configSettings)
        }
    }
    // Only pre-initializes Umeng; the full UMConfigure.init happens in initUmeng on a background
    // thread.
    UMConfigure.preInit(application, getConfig("sdkX_umengId"), SdkX.channel)
    // The wrapper is used only when the manifest has no APP_STORE meta-data.
    val yfContext = if (application.hasNoAppStore()) ApplicationWrapper(application) else application
    if (isTestMode) {
        YFDataAgent.setLogSwitch(true)
    }
    YFDataAgent.init(
        yfContext, object : AcquInitCallBack {
            override fun onInitFailed(errorMsg: String) {
                // error is not set here, so this failure is logged only when logging is enabled.
                logError("YFDataAgent onInitFailed $errorMsg")
            }

            override fun onInitSuccess() {
                logInfo("YFDataAgent onInitSuccess")
                yfInitialized = true
                // Null when no attribution arrived before init, in which case nothing is sent
                // here.
                adjustAttribution?.let {
                    SdkX.setUserProperty(EventEndPoint.YF, "adjust_id", it.adid)
                    SdkX.setUserProperty(EventEndPoint.YF, "adjust_tracker_name", it.trackerName)
                }
                // The flag is written before the properties are sent, so first and latest channel
                // are reported once per install's preferences.
                if (!yfContext.adsPreferences.getBoolean("hasSetChannel", false)) {
                    yfContext.adsPreferences.edit {
                        putBoolean("hasSetChannel", true)
                    }
                    val value = SdkX.channel
                    SdkX.setUserProperty(EventEndPoint.YF, "first_channel", value)
                    SdkX.setUserProperty(EventEndPoint.YF, "latest_channel", value)
                }
                // Sent on every successful init.
                SdkX.setUserProperty(EventEndPoint.YF, "sign_hash", getSignatureHashes(application))
            }
        })
    // The activity filter is registered only when the caller asks for it and the app is not
    // single-activity.
    if (filterActivities && !getConfig("sdkX_single_activity").toBoolean()) {
        // With the filter off, nothing in this file sets currentActivity.
        registerActivityFilter(application)
    }
}

fun initUmeng(context: Context) {
    // Runs on a new background thread. Consent is submitted as granted before init.
    thread {
        UMConfigure.submitPolicyGrantResult(context, true)
        // An empty or "dummy" secret becomes null, so no push secret is passed to init.
        val secret =
            getConfig("sdkX_umengPushSecret").takeIf { isValidValue(it) }
        UMConfigure.init(context, getConfig("sdkX_umengId"), SdkX.channel, UMConfigure.DEVICE_TYPE_PHONE, secret)
    }
}

/**
 * True when the meta-data bundle or its APP_STORE entry is absent.
 */
private fun Context.hasNoAppStore(): Boolean {
    val appStoreField = packageManager.getApplicationInfo(
        packageName, PackageManager.GET_META_DATA
    ).metaData?.getString("APP_STORE")
    // Any non-null string, even an empty one, counts as present.
    return appStoreField == null
}

val isYfInitialized: Boolean
    get() = yfInitialized

val isLogEnabled: Boolean
    get() = logEnabled

val isNetworkConnected: Boolean
    get() = networkConnected

fun isEmptyValue(value: String): Boolean {
    return !isValidValue(value)
}

// A system property counts as enabled when it is "1", "true" or "on"
private fun isFlagEnabled(key: String): Boolean {
    // Locale.ROOT keeps the comparison independent of the device locale. A failed lookup returns
    // "", which counts as disabled.
    return listOf("1", "true", "on").contains(getSystemProperty(key).lowercase(Locale.ROOT))
}
