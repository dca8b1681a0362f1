/*
 * Tracks the app's activities from lifecycle calls that callers must forward here. onCreate pushes
 * each activity onto a stack whose bottom entry serves as the home activity, onResume and onPause
 * keep a count of resumed activities, and onStop or onDestroy drop entries. The latest created or
 * resumed activity is cached as the current one and dropped once it is finishing or destroyed.
 * When the stack empties, or a stop leaves nothing resumed, DelayedManager's retries are
 * cancelled, so they only run while the app is in the foreground.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ixtafen.lib.log.IxtafenLog
import java.util.Stack

@SuppressLint("StaticFieldLeak")
object ActivityManager {

    private const val TAG = "ActivityManager"

    private val activityStack = Stack<Activity>()
    private var currentActivity: Activity? = null
    /**
     * Worked case: A resumed gives 1; starting B pauses A (0), then resumes B (1) before A stops,
     * so A's onStop still sees the app in the foreground and cancels nothing.
     */
    private var resumedCount = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isForeground() = resumedCount > 0

    @JvmStatic
    fun getMainHandler() = mainHandler

    @JvmStatic
    fun getHomeActivity(): Activity? {
        return if (activityStack.isEmpty()) {
            IxtafenLog.logLibError(TAG, "getHomeActivity:null")
            null
        } else {
            // Stack is a Vector, so first() is the oldest pushed entry; a stale one is removed, so
            // the next call examines the entry above it.
            val activity = activityStack.first()
            if (activity.isFinishing || activity.isDestroyed) {
                activityStack.remove(activity)
                IxtafenLog.logLibError(TAG, "getHomeActivity:isDestroyed")
                null
            } else {
                activity
            }
        }
    }

    @JvmStatic
    fun getNowActivity(): Activity? {
        return if (currentActivity == null) {
            IxtafenLog.logLibError(TAG, "getNowActivity:null")
            null
        } else if (currentActivity!!.isFinishing || currentActivity!!.isDestroyed) {
            currentActivity = null
            IxtafenLog.logLibError(TAG, "getNowActivity:isDestroyed")
            null
        } else {
            currentActivity
        }
    }

    @JvmStatic
    fun isStackEmpty() = activityStack.isEmpty()


    @JvmStatic
    fun onCreate(activity: Activity) {
        IxtafenLog.logLibInfo(TAG, "onCreate:${activity.describe()}")
        currentActivity = activity
        activityStack.push(activity)
        // With a single entry the first element is the activity just pushed, so the stale check
        // only runs once an older entry exists.
        if (activityStack.size > 1) {
            val homeActivity = activityStack.first()
            if (homeActivity.isFinishing || homeActivity.isDestroyed) { // 清理已结束但仍在栈中的首个Activity
                onDestroy(homeActivity)
            }
        }
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        // The contains check makes repeated calls harmless, as a finishing activity arrives here
        // from onStop and again from its own onDestroy.
        if (activityStack.contains(activity)) {
            IxtafenLog.logLibInfo(TAG, "onDestroy:${activity.describe()}")
            activityStack.remove(activity)
            if (activityStack.isEmpty()) {
                IxtafenLog.logLibInfo(TAG, "exit")
                currentActivity = null
                // Runnables posted with postDelayed carry what 0, so this also cancels
                // DelayedManager's pending retries; their keys are cleared so retry() can schedule
                // them again.
                mainHandler.removeMessages(0)
                DelayedManager.clearPendingKeys()
            }
        }
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        IxtafenLog.logLibInfo(TAG, "onPause:${activity.describe()}")
        resumedCount--
    }

    @JvmStatic
    fun onResume(activity: Activity) {
        IxtafenLog.logLibInfo(TAG, "onResume:${activity.describe()}")
        currentActivity = activity
        resumedCount++
    }

    @JvmStatic
    fun onStop(activity: Activity) {
        IxtafenLog.logLibInfo(
            TAG,
            "onStop:${activity.describe()}===isFinishing:${activity.isFinishing}"
        )
        // Finishing activities leave the stack at stop time instead of waiting for onDestroy.
        if (activity.isFinishing) {
            onDestroy(activity)
        } else if (!isForeground()) {
            IxtafenLog.logLibInfo(TAG, "to background!")
            mainHandler.removeMessages(0)
            DelayedManager.clearPendingKeys()
        }
    }

    /**
     * Derived from hashCode, the same number that describe() puts in log lines.
     */
    @JvmStatic
    fun activityId(activity: Activity): String = activity.hashCode().toString()


    private fun Activity.describe() = "${javaClass.simpleName}(${hashCode()})"
}
