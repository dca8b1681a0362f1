/*
 * Runs this channel's launch sequence and wraps the platform, analytics and policy SDKs behind
 * SdkXComponent. launchFlow maps each requested LaunchAction to a step function, and runSequence
 * chains them so each step reports success through a Boolean callback before the next one starts.
 * Only the policy step and the sign-in step can block. Sign-in is a platform login followed by a
 * signed server check that re-enters login on failure. When the last step succeeds, the policy and
 * ad setup is completed and consent is granted. The object's mutable fields (dialog state,
 * policyShown, finalAction, timeUp and timeUpActivity) are shared by all of these paths.
 */
package com.ixtafen.ads

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import app.policy.callback.AuthViewListener
import app.policy.callback.ConsentListener
import app.policy.callback.HealthTipListener
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.HealthTipDialog
import com.ixtafen.policy.dialog.RealNameAuthDialog
import com.ixtafen.policy.util.HolidayChecker
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.SdkXComponent
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo
import java.net.URL
import java.security.SecureRandom
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread
import org.json.JSONObject

@Suppress("unused")
object SdkX : SdkXComponent {
    /**
     * Holds the one sign-in dialog on screen, if any. Every path that builds a new dialog
     * dismisses the old one first, and a successful login dismisses it and clears it.
     */
    private var loginDialog: AlertDialog? = null
    /**
     * Set only by the offline dialog's retry button. It makes the next failed login replace that
     * dialog. Otherwise loginDialog is still non-null, no new dialog is built, and the network
     * error text stays on screen.
     */
    private var recreateDialog = false

    /**
     * Runs step index with a callback. True recurses with index + 1, and false stops the chain and
     * reports that step's action with false. For example, with [SHOW_POLICY, LOGIN], accepting the
     * policy runs LOGIN, and a passed login reaches index 2 == size. Declining instead reports
     * (SHOW_POLICY, false), and LOGIN never runs. An empty list goes straight to the finishing
     * branch.
     */
    fun runSequence(
        actions: List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction>>, index: Int,
        activity: AppCompatActivity, function: (LaunchAction, Boolean) -> Unit
    ) {
        if (index < actions.size)
            actions[index].first(activity) {
                if (it) runSequence(actions, index + 1, activity, function)
                else function(actions[index].second, false)
            }
        else {
            // When showPolicy ran, it has already called completePolicy on acceptance, so only
            // AdsManager.init is called again here. A flow without SHOW_POLICY gets the full
            // completion at this point.
            if (policyShown) AdsManager.init(activity)
            else completePolicy(activity)
            // Reports the flow's last action, not the step just run. With an empty flow this stays
            // CHECK_GAME_TIME.
            function(finalAction, true)
            // Queued on the main executor rather than called inline, so consent is set after
            // function has returned.
            ContextCompat.getMainExecutor(activity).execute { finishLaunch() }
        }
    }

    /**
     * Becomes true once showPolicy has run and is never reset here. Read only by the finishing
     * branch of runSequence.
     */
    private var policyShown = false
    override fun showPrivatePolicy(activity: Activity) {
        showPolicyDialog(activity, true)
    }

    override fun showTerms(activity: Activity) {
        showPolicyDialog(activity, false)
    }

    /**
     * Reports success at once, so CHECK_PERMISSIONS, CHECK_REAL_NAME and CHECK_GAME_TIME pass
     * straight through the launch sequence.
     */
    private fun skipAction(activity: AppCompatActivity, function: (Boolean) -> Unit) {
        function(true)
    }

    /**
     * Verifies a platform login with the server. It signs appId, session and uid with appSecret
     * and posts them from a worker thread. The step gets true only on a passing response, and
     * every other outcome calls login again.
     */
    private fun checkRealNameInternal(
        activity: AppCompatActivity, infoResult: MiAccountInfo, function: (Boolean) -> Unit
    ) {
        val appId = getConfig("sdkX_appId")
        val appSecret = getConfig("sdkX_appSecret")

        val sessionId = infoResult.sessionId
        val uid = infoResult.uid
        // The signed string uses the same fields in the same order as the posted body, minus the
        // signature itself.
        val signature =
            SignUtils.hmacSha1("appId=$appId&session=$sessionId&uid=$uid", appSecret)

        // Android does not allow network calls on the main thread, so the request runs here and
        // every result is passed back through runOnUiThread.
        thread {
            // The first lambda handed to runSafely is the same retry as a failed check: login
            // again on the UI thread.
            runSafely({
                activity.runOnUiThread {
                    login(
                        activity,
                        function
                    )
                }
            }) {
                // sdkX_loginValidateUrl, when set, is the address the sign-in check posts to.
                val url = URL(getConfig("sdkX_loginValidateUrl").takeIf { isValidValue(it) }
                    ?: "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate")
                val connection = url.openConnection() as HttpURLConnection
                // For HTTPS, a fresh TLS context is built. Null key and trust managers make JSSE
                // use its default ones.
                if (connection is HttpsURLConnection) {
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, null, SecureRandom())
                    connection.sslSocketFactory = sslContext.socketFactory
                }

                connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.requestMethod = "POST"
                connection.doInput = true
                connection.doOutput = true
                // The body has to be written before responseCode is read, because reading it sends
                // the request; use closes the writer.
                connection.outputStream.writer().buffered().use {
                    it.write("appId=$appId&session=$sessionId&uid=$uid&signature=$signature")
                    it.flush()
                }

                // Only HTTP 200 with errcode 200 and adult not equal to 409 yields true.
                // {"errcode":200,"adult":409} gives false and reopens login, and any other errcode
                // is logged and gives false. A non-200 status gives false without reading the
                // body.
                val result = if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.reader().buffered().use { reader ->
                        JSONObject(reader.readText()).let {
                            when (it.getInt("errcode")) {
                                200 -> {
                                    logInfo("adult ${it.getInt("adult")}", true)
                                    it.getInt("adult") != 409
                                }
                                else -> {
                                    logInfo("errorCode ${it.getInt("errcode")}", true)
                                    false
                                }
                            }
                        }
                    }
                } else false
                connection.disconnect()
                if (result) {
                    activity.runOnUiThread { function(true) }
                } else {
                    activity.runOnUiThread {
                        login(
                            activity,
                            function
                        )
                    }
                }
            }
        }
    }

    override fun checkNetworkAvailable(activity: Activity): Boolean {
        return isNetworkConnectedOrRetry(activity)
    }

    /**
     * Marks the user as agreed with the platform, then logs in. Code 0 closes any dialog and moves
     * on to server verification. Any other code shows a retry dialog. With no network, a dialog
     * showing a network error appears instead, and its retry first checks the network again.
     */
    private fun login(activity: AppCompatActivity, function: (Boolean) -> Unit) {
        MiCommplatform.getInstance().onUserAgreed(activity)
        if (isNetworkConnected) {
            MiCommplatform.getInstance().miLogin(activity) { code, info ->
                logInfo("miLogin code:$code dialog:$loginDialog recreateDialog:$recreateDialog", true)
                when (code) {
                    0 -> {
                        loginDialog?.dismiss()
                        loginDialog = null
                        checkRealNameInternal(activity, info, function)
                    }
                    else -> {
                        // Builds a dialog only when none exists or a retry asked for a new one, so
                        // repeated failure callbacks don't stack dialogs.
                        if (loginDialog == null || recreateDialog) {
                            loginDialog?.dismiss()
                            recreateDialog = false
                            // Built on the UI thread whichever thread the login callback arrives
                            // on.
                            activity.runOnUiThread {
                                loginDialog = AlertDialog.Builder(activity).run {
                                    val view = LayoutInflater.from(activity)
                                        .inflate(R.layout.dialog_login, null)

                                    view.findViewById<View>(R.id.quit).setOnClickListener {
                                        exitOnQuitClick(it)
                                    }
                                    view.findViewById<View>(R.id.login).setOnClickListener {
                                        startLoginOnClick(activity, function, it)
                                    }

                                    // Back and outside taps can't close it. Only quit, which ends
                                    // the process, or login, which retries, leaves this dialog.
                                    setView(view).create().apply {
                                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                        setCanceledOnTouchOutside(false)
                                        setCancelable(false)
                                        show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            loginDialog?.dismiss()
            loginDialog = AlertDialog.Builder(activity).run {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_login, null)
                // Replaces the layout's default content text. Retry here goes through
                // loginOnClick, which checks the network first.
                view.findViewById<TextView>(R.id.content).text = "网络错误，无法登录游戏，请检查网络后重试"
                view.findViewById<View>(R.id.quit).setOnClickListener { exitOnClick(it) }
                view.findViewById<View>(R.id.login).setOnClickListener {
                    loginOnClick(activity, function, it)
                }

                setView(view).create()
                    .apply {
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        show()
                    }
            }
        }
    }

    override fun launchFlow(
        activity: AppCompatActivity,
        customFlow: List<LaunchAction>?,
        function: (LaunchAction, Boolean) -> Unit
    ) {
        // Only INITIALIZED or CREATED is accepted, so this must be called from onCreate. Any later
        // lifecycle state throws.
        if (activity.lifecycle.currentState != Lifecycle.State.CREATED
            && activity.lifecycle.currentState != Lifecycle.State.INITIALIZED
        )
            throw RuntimeException("can only call at onCreate")
        val defFlow = customFlow ?: listOf(LaunchAction.SHOW_POLICY, LaunchAction.LOGIN)
        val actions = mapOf(
            LaunchAction.CHECK_PERMISSIONS to ::skipAction,
            LaunchAction.SHOW_POLICY to ::showPolicy,
            LaunchAction.LOGIN to ::login,
            LaunchAction.CHECK_REAL_NAME to ::skipAction,
            LaunchAction.CHECK_GAME_TIME to ::skipAction
        )
        // Test mode drops LOGIN, so a default flow runs only SHOW_POLICY.
        val currentFlow = if (isTestMode()) defFlow.filter { it != LaunchAction.LOGIN } else defFlow
        if (currentFlow.isNotEmpty()) finalAction = currentFlow.last()
        // An action missing from the map fails here with NullPointerException before any step
        // runs.
        runSequence(currentFlow.map { actions[it]!! to it }, 0, activity, function)
    }

    private var finalAction = LaunchAction.CHECK_GAME_TIME

    /**
     * Runs only after every step succeeded, so a failed flow never grants ad consent here.
     */
    private fun finishLaunch() {
        AdsManager.setConsent(true)
    }

    /**
     * Called on policy acceptance, on an earlier recorded acceptance, or at the end of a flow that
     * skipped the policy step.
     */
    private fun completePolicy(activity: AppCompatActivity) {
        MiCommplatform.getInstance().onUserAgreed(activity)
        initUmeng(activity)
        initAdjust(activity)
        AdsManager.init(activity)
    }

    /**
     * Bridges the policy dialog to a sequence step. Decline reports refusal to Umeng and fails the
     * step. Accept completes setup, advances the sequence, and then stores isAcceptPolicy, after
     * the callback returns.
     */
    private class PolicyCallback(
        private val activity: AppCompatActivity, private val callback: (Boolean) -> Unit
    ) : ConsentListener {
        override fun onDecline() {
            UMConfigure.submitPolicyGrantResult(activity, false)
            callback(false)
        }

        override fun onAccept() {
            completePolicy(activity)
            callback(true)
            activity.adsPreferences.edit {
                putBoolean("isAcceptPolicy", true)
            }
        }
    }

    private fun showPolicy(activity: AppCompatActivity, function: (Boolean) -> Unit) {
        policyShown = true
        // Acceptance recorded by either the policy SDK or the local preference skips the dialog.
        if (EwPolicySDK.isPolicyAccepted(activity) || activity.adsPreferences.getBoolean("isAcceptPolicy", false)) {
            completePolicy(activity)
            function(true)
        } else {
            configurePolicyDialog(
                EwPolicySDK.privatePolicyDialogBuilder(activity).setPublishArea(EwPolicySDK.PublishArea.CN)
                    .setListener(PolicyCallback(activity, function))
            )
        }
    }

    override fun trackEvent(
        endPoint: EventEndPoint, key: String, map: Map<String, Any?>?
    ) {
        when (endPoint) {
            // YF events are dropped until isYfInitialized is set. Adjust receives only the key and
            // ignores map. Other endpoints do nothing.
            EventEndPoint.YF -> if (isYfInitialized) YFDataAgent.trackEvents(key, map)
            EventEndPoint.ADJUST -> Adjust.trackEvent(AdjustEvent(key))
            else -> {}
        }
    }

    override fun getOnlineParam(key: String): String {
        // A missing key yields an empty string rather than null.
        return UMRemoteConfig.getInstance().getConfigValue(key) ?: ""
    }

    override val channel: String
        get() = "mi"

    override fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        when (endPoint) {
            // Only the YF endpoint takes user properties, and only after its init flag is set.
            EventEndPoint.YF -> if (isYfInitialized) trackUserProperty(key, value)
            else -> {}
        }
    }

    override fun exit(activity: Activity, onExit: () -> Unit) {
        activity.runOnUiThread { exitGame(activity, onExit) }
    }

    private fun exitGame(activity: Activity, onExit: () -> Unit) {
        MiCommplatform.getInstance().miAppExit(activity) { code ->
            onExitResult(onExit, code)
        }
    }

    private fun onExitResult(onExit: () -> Unit, code: Int) {
        // Only code 10001 runs onExit. Any other result leaves the game running.
        if (code == 10001) {
            onExit()
        }
    }

    private fun exitOnClick(view: View) {
        // Kills the process, then exits the VM, so nothing after this runs. exitOnQuitClick does
        // the same.
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

    /**
     * Retry from the offline dialog. With no network, it shows a toast and keeps the dialog.
     * Otherwise it sets recreateDialog so the next failure rebuilds the dialog.
     */
    private fun loginOnClick(
        activity: AppCompatActivity, function: (Boolean) -> Unit, view: View
    ) {
        if (isNetworkConnected) {
            recreateDialog = true
            login(activity, function)
        } else Toast.makeText(activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show()
    }

    private fun exitOnQuitClick(view: View) {
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

    /**
     * Leaves recreateDialog false, so a failed retry keeps the current dialog instead of building
     * another.
     */
    private fun startLoginOnClick(
        activity: AppCompatActivity, function: (Boolean) -> Unit, view: View
    ) {
        login(activity, function)
    }

    /**
     * The policy SDK's real-name form: success once an ID is accepted; closing it through its exit
     * confirmation is a failure.
     */
    override fun showRealNameAuthDialog(activity: Activity, callback: (success: Boolean, cancel: Boolean) -> Unit) {
        RealNameAuthDialog.Builder(activity).setListener(object : AuthViewListener {
            override fun onShow() {}
            // Every call passes cancel as false.
            override fun onDismiss() = callback(false, false)
            override fun onModeChanged(mode: EwPolicySDK.AuthMode) = callback(mode != EwPolicySDK.AuthMode.UnAuth, false)
        }).show()
    }

    /**
     * Both fields are overwritten by each minor's checkGameTime call and are read later by
     * playWindowListener.
     */
    private var timeUp: (() -> Unit)? = null
    private var timeUpActivity: Activity? = null
    private val playWindowListener = object : HealthTipListener {
        override fun onHealthTipChanged(show: Boolean) {
            // The minors' play window has just closed.
            if (!show) timeUpActivity?.let { endPlayTime(it) }
        }
    }

    /**
     * Minors may play only from 20:00 to 21:00 (GMT+8, trusted clock) on Fridays, weekends and
     * holidays. Outside that window a minor gets the health tip and onTimeUp runs; inside it, they
     * run when the window closes.
     */
    override fun checkGameTime(activity: Activity, onTimeUp: () -> Unit): Boolean {
        // Adults pass with no timer and no tip.
        if (!EwPolicySDK.isUnderAge(activity)) return true
        timeUp = onTimeUp
        timeUpActivity = activity
        // Uses the policy SDK's time in GMT+8, so the device clock and time zone don't affect the
        // result.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA)
        calendar.timeInMillis = EwPolicySDK.getCurrentTime()
        val playDay = calendar[Calendar.DAY_OF_WEEK] in EwPolicySDK.restDays || HolidayChecker.isHoliday(calendar)
        // Any minute of hour 20 on a play day counts. If Saturday is in restDays, Saturday 20:30
        // returns true and starts the timer, while 21:05 gives hour 21, shows the tip and returns
        // false.
        if (playDay && calendar[Calendar.HOUR_OF_DAY] == 20) {
            // The listener ends play once the health tip reports it has closed.
            EwPolicySDK.listeners.listeners.add(playWindowListener)
            EwPolicySDK.createHealthTipTimer(activity)
            return true
        }
        endPlayTime(activity)
        return false
    }

    /**
     * Shows the tip first, then runs the stored callback, which does nothing if none is set.
     */
    private fun endPlayTime(activity: Activity) {
        @Suppress("DEPRECATION")
        HealthTipDialog.HealthTipFragment(activity).show()
        timeUp?.invoke()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun initApplication(application: Application) {
        loadSdkxConfig(application)
        observeNetworkState(application)
        initSdk(application)
    }
}
