/*
 * Schedules repeated calls of a function under a string key on the main-thread handler, with a
 * delay that grows with the number of attempts already made for that key. A key stays in
 * pendingKeys while its call waits, which blocks a second schedule for it; ActivityManager clears
 * the list when it cancels the handler's messages. Nothing is scheduled while the device reports
 * no available network, so callers must call retry again later.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import config.AppConfig
import com.ixtafen.lib.log.IxtafenLog
import kotlin.jvm.JvmStatic

object DelayedManager {
    private const val TAG = "[DelayedManager]"
    /**
     * One task per key, created on the first retry; entries are never removed here, so the attempt
     * count carries over across cancellations.
     */
    private val retryTasks = mutableMapOf<String, RetryTask>()
    private val pendingKeys = mutableListOf<String>()

    @JvmStatic
    fun clearPendingKeys() {
        pendingKeys.clear()
    }

    @JvmStatic
    fun retry(key: String, function: () -> Unit) {
        if (isNetworkAvailable()) {
            if (!pendingKeys.contains(key)) { // 没有正在retry
                retryTasks.getOrPut(key) { RetryTask() }.schedule(ActivityManager.getMainHandler(), key, function)
            } else {
                IxtafenLog.i("$TAG[retry]:key=${key},is retrying!")
            }
        } else {
            IxtafenLog.e("$TAG[retry]:网络异常!")
        }
    }

    private fun isNetworkAvailable(): Boolean {
        val context = AppConfig.context
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null) {
            return false
        }
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isAvailable
    }

    private class RetryTask {
        private var retryCount = 0

        /**
         * Backoff by attempts made: counts 0–1 wait 5 s, 2–3 wait 30 s, 4–5 one minute, 6–9 two,
         * 10–14 five, 15–19 ten, and 20 onwards thirty minutes.
         */
        fun getNextDelay(): Long {
            return when {
                retryCount < 2 -> 5000L
                retryCount < 4 -> 30000L
                retryCount < 6 -> 1000L * 60
                retryCount < 10 -> 1000L * 60 * 2
                retryCount < 15 -> 1000L * 60 * 5
                retryCount < 20 -> 1000L * 60 * 10
                else -> 1000L * 60 * 30
            }
        }

        fun schedule(handler: Handler, key: String, function: () -> Unit) {
            val waitTime = getNextDelay()
            IxtafenLog.i("$TAG[retry]:key=${key},retryNum=${retryCount},waitTime=${waitTime}")
            if (waitTime == 0L) { // 立即加载(不用等待)
                retryCount++
                function()
            } else {
                pendingKeys.add(key)
                retryCount++
                handler.postDelayed({ onRetryFired(key, function) }, waitTime)
            }
        }

        private fun onRetryFired(key: String, function: () -> Unit) {
            // The key is released before the call so that function can call retry with the same
            // key to queue the next attempt.
            pendingKeys.remove(key)
            function()
        }
    }

}
