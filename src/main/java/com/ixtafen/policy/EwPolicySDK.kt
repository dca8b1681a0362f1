/*
 * Serves as a single entry point for privacy-policy screens and for reminders to underage users
 * about healthy play. It returns builders for policy HTML, policy dialogs and network-error
 * dialogs. It answers whether the policy was accepted by reading a flag from AuthStateHolder. It
 * answers whether the user is a minor from a saved birthday or a debug override.
 * createHealthTipTimer posts one delayed main-thread callback that tells every HealthTipListener
 * in the shared listeners broadcaster to switch the tip on or off, and healthTipPending stops a
 * second timer until that callback has run.
 */
package com.ixtafen.policy

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.policy.callback.HealthTipListener
import app.policy.state.PrefFlagState
import com.ixtafen.policy.builder.PolicyContentBuilder
import com.ixtafen.policy.dialog.NetworkErrorDialog
import com.ixtafen.policy.dialog.PrivatePolicyDialog
import com.ixtafen.policy.util.AuthStateHolder
import com.ixtafen.policy.util.BootTimeClock
import com.ixtafen.policy.util.DebugProperties
import com.ixtafen.policy.util.HolidayChecker
import com.ixtafen.policy.util.IdCardValidator
import com.ixtafen.policy.util.ListenerBroadcaster
import com.ixtafen.policy.util.PolicyPrefs
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object EwPolicySDK {

    /**
     * EwPolicyWebView looks accounts up by no_, so each no_ must stay unique; 0 matches no entry.
     */
    enum class PolicyAccount(val accountName: String, val no_:Int) {
        MAINLAND_CHINA("示例开发团队",1),

        GP_FOCUS_APPS("Brightleaf Studio",2),

        GP_IXTAFEN("Demo Publisher",3),

        GP_CREATIVE_APPS("Maple Works",4),

        GP_PUZZLE_GAME_FOR_FREE("Riverstone Labs",5),

        GP_HAPPY_COLORING("Bluebird Media",6),

        GP_COLOR_FIT("Oakline Studio",7),

        GP_DRAW_APP("Pinecone Soft",8),
        GP_Hydodo("Sunray Games",9),
        GP_COLOR_JOY("Cedar Interactive",10),
        GP_HUNDONG_SOULBOX("Harbor Digital",11),
        GP_HAPPY_DRAW("Sunray Games",12);

    }

    /**
     * These codes back DisagreeAction.no_. The values 1 to 4 are reused by the DisagreeState codes
     * below, so a bare number only has meaning alongside its enum.
     */
    const val DISAGREE_EXIT:Int = 1
    const val DISAGREE_DIALOG:Int = 2
    const val DISAGREE_TOAST:Int = 3
    const val DISAGREE_ONLINECTRL:Int = 4

    const val DISAGREE_INVISIBLE:Int = 1
    const val DISAGREE_ONBOTTOM:Int = 2
    const val DISAGREE_ONLEFT:Int = 3
    const val DISAGREE_ONLINECTRL2:Int = 4

    /**
     * @hint 身份验证方式
     * @see SkippedAuth 跳过验证
     * @see LocalIDCardNoAuth 本地身份证号验证
     * @see ServiceAutoPassAuth 服务器自动返回通过
     * @see DatabaseCompareAuth 比对身份证数据库
     * @see RealAuth 实名认证
     * @see UnAuth 不进行任何验证
     *
     */
    enum class AuthMode(val _value:Int){
        RealAuth(4),
        DatabaseCompareAuth(3),
        ServiceAutoPassAuth(2),
        LocalIDCardNoAuth(1),
        SkippedAuth(0),
        UnAuth(-1)
    }

    /**
     * @hint 类型
     * @see DisagreeAction.Exit 直接退出
     * @see DisagreeAction.ShowDialog 显示对话框
     * @see DisagreeAction.OnLineCtrl 服务器端控制
     * @see DisagreeAction.ShowToast 显示Toast提示
     */
    enum class DisagreeAction(val no_:Int) {
        Exit(DISAGREE_EXIT), ShowDialog(DISAGREE_DIALOG), ShowToast(DISAGREE_TOAST), OnLineCtrl(DISAGREE_ONLINECTRL)
    }

    /**
     * @see Invisible 不可见
     * @see OnBottom 显示在底部
     * @see OnLeft 显示在左侧
     * @see OnLineCtrl 服务器控制
     */
    enum class DisagreeState(val no_:Int) {
        OnBottom(DISAGREE_ONBOTTOM),
        OnLeft(DISAGREE_ONLEFT),
        Invisible(DISAGREE_INVISIBLE),
        OnLineCtrl(DISAGREE_ONLINECTRL2)
    }

    /**
     * The broadcaster that the delayed callbacks from createHealthTipTimer notify.
     */
    internal val listeners = ListenerBroadcaster<HealthTipListener>()
    /**
     * While this is false, every call to isPolicyAccepted binds a fresh "policy_state" preference
     * store to AuthStateHolder; isPolicyAccepted reads this flag but never sets it.
     */
    internal var stateReady = false
    /**
     * Set when a reminder callback is posted and cleared inside that callback, so repeated calls
     * to createHealthTipTimer cannot stack timers.
     */
    private var healthTipPending = false

    /**
     * Defaults to PublishArea.GP, which is 2.
     */
    var publishArea = PublishArea.GP

    /**
     * 构建隐私政策内容，用于生成隐私政策网页内容
     */
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    @JvmStatic
    fun policyContentBuilder(context: Context): PolicyContentBuilder {
        return PolicyContentBuilder(context)
    }

    /**
     * 构建隐私政策对话框
     * 为支持屏幕旋转，建议使用带[FragmentActivity]的方法
     */
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    @Deprecated("为支持屏幕旋转，建议使用FragmentActivity",ReplaceWith("EwPolicySDK.createPrivatePolicyDialog(activity)"))
    @JvmStatic
    fun privatePolicyDialogBuilder(context: Context): PrivatePolicyDialog.Builder {
        return PrivatePolicyDialog.Builder(context)
    }

    /**
     * 构建隐私政策对话框
     */
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    @JvmStatic
    fun privatePolicyDialogBuilder(activity: FragmentActivity): PrivatePolicyDialog.Builder {
        return PrivatePolicyDialog.Builder(activity)
    }

    /**
     * 获取当前时间
     */
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    @JvmStatic
    fun getCurrentTime(): Long {
        // createHealthTipTimer wraps this value in a Date, so it is treated as epoch milliseconds.
        return BootTimeClock.now()
    }

    /**
     * 检查是否已接受隐私政策
     */
    @JvmStatic
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    fun isPolicyAccepted(context: Context): Boolean {
        if (!stateReady) {
            val pref = PrefFlagState(context, "policy_state")
            AuthStateHolder.getState().setState(pref)
        }
        // Bit 1L of the stored flags marks the policy as accepted.
        return AuthStateHolder.getState().hasFlag(1L)
    }

    /**
     * 检查用户是否为未成年
     */
    @JvmStatic
    @SupportPublishArea([PublishArea.CN])
    fun isUnderAge(context: Context): Boolean {
        // A debug cutoff, if set, takes priority over the saved birthday; with neither present, 0L
        // is passed to isMinor.
        val savedBirthday = DebugProperties.ageCutoffMillis
            ?: PolicyPrefs.getLong(context, "user_birthday", 0L)
        return IdCardValidator.isMinor(savedBirthday)
    }

    /**
     * 网络错误对话框构建器
     *
     * 为支持屏幕旋转，建议使用带[FragmentActivity]的方法
     */
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    @Deprecated("为支持屏幕旋转，方法已废弃",ReplaceWith("EwPolicySDK.networkDialogBuilder(activity)"))
    @JvmStatic
    fun networkDialogBuilder(context: Context) = NetworkErrorDialog.NetworkErrorFragment(context)

    /**
     * 网络错误对话框构建器
     */
    @SupportPublishArea([PublishArea.CN, PublishArea.GP])
    @JvmStatic
    fun networkDialogBuilder(activity: FragmentActivity) = NetworkErrorDialog.NetworkErrorFragment(activity)

    /**
     * 需要健康游戏提醒的星期：周五、周六、周日
     */
    internal val restDays = arrayOf(Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)

    /**
     * 预先计划健康游戏提醒：
     * 若用户不是未成年，或者当天不是周五、周末或节假日，则不需要预先计划，直接跳过。
     * 若当前时间在[21:00:00, 24:00:00]时，则不打开健康提醒
     * 若当前时间在[20:00:00, 21:00:00]时，则在21点关闭健康提醒
     * 若当前时间在[0:00:00, 20:00:00]时，则在晚上20点时打开健康提醒
     */
    fun createHealthTipTimer(context: Context) {
        // Only one reminder can be outstanding at a time.
        if (healthTipPending) return
        if (isUnderAge(context)) {
            // Uses a fixed GMT+8 calendar, so the hours follow that zone whatever the device zone
            // is. Because that offset is a whole number of hours, epoch millis modulo 3600000
            // gives the minutes and seconds past the local hour.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA)
            calendar.time = Date(getCurrentTime())
            val hour = calendar[Calendar.HOUR_OF_DAY]
            // Only Friday, Saturday, Sunday or a day HolidayChecker reports qualifies.
            if (calendar[Calendar.DAY_OF_WEEK] in restDays || HolidayChecker.isHoliday(calendar)) {
                // 在21:00:00以后就不提醒
                if (hour < 21) {
                    healthTipPending = true
                    // When the hour is 20, the tip switches off at the next hour boundary, 21:00.
                    // For example, at 20:15 the remainder is 900000, so the delay is 2700000 ms,
                    // which is 45 minutes.
                    if (hour == 20) {
                        // Posting to the main looper makes the listeners run on the main thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            listeners.notifyListeners {
                                onHealthTipChanged(false)
                            }
                            healthTipPending = false
                        },3600000L - getCurrentTime() % 3600000L)
                    } else {
                        Handler(Looper.getMainLooper()).postDelayed({
                            listeners.notifyListeners {
                                onHealthTipChanged(true)
                            }
                            healthTipPending = false
                        },(20 - hour) * 3600000L - getCurrentTime() % 3600000L)
                    }
                }
            }
        }
    }

    /**
     * Only holds the integer area codes CN=1 and GP=2; it is not applied as an annotation anywhere
     * here.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PublishArea() {
        companion object {
            const val CN = 1
            const val GP = 2
        }
    }

    /**
     * Marks which publish areas a method supports, using PublishArea codes, and is kept at
     * runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SupportPublishArea(val values: IntArray)
}
