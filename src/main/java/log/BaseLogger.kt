/*
 * Provides tag-based logging for subclasses, which supply the tag. Each message is formatted once
 * and sent to IxtafenLog. It also goes to Android Log when logging is enabled through the flag,
 * the force flag, or a system property read once at construction.
 */
package log

import android.annotation.SuppressLint
import android.util.Log
import com.ixtafen.lib.log.IxtafenLog

abstract class BaseLogger {

    companion object {
        /**
         * Always true, so every message also reaches IxtafenLog whatever the enabled flags say.
         */
        private val DEBUG = true
    }

    /**
     * Read once when the instance is built, so changes to the property made later are not seen.
     */
    private var systemDebug = readDebugFlag("debug.ewanalytics.log")

    var forceEnabled = false
    var enabled = false

    /**
     * Used as the tag for both IxtafenLog and android.util.Log.
     */
    protected abstract val tag: String


    fun logInfo(msg: String, vararg outs: Any?) {
        val format = formatMessage(msg, outs)
        if (DEBUG) {
            IxtafenLog.logLibInfo(tag, format)
        }
        if (isLoggable()) {
            Log.i(tag, format)
        }
    }


    /**
     * Output is tagged with the class tag property.
     */
    fun logError(tag: String, msg: String, vararg outs: Any?) {
        val format = formatMessage(msg, outs)
        if (DEBUG) {
            IxtafenLog.logLibError(this.tag, format)
        }
        if (isLoggable()) {
            Log.e(this.tag, format)
        }
    }


    fun isLoggable(): Boolean {
        return enabled || forceEnabled || systemDebug
    }

    /**
     * Appends each argument after a tab, so msg "load" with outs [1, null] gives "load:
     * \t1\tnull".
     */
    fun formatMessage(msg: String, outs: Array<out Any?>, tag: String? = null): String {
        val formatter = if (tag != null) {
            StringBuffer("$tag $msg: ")
        } else {
            StringBuffer("$msg: ")
        }
        for (arg in outs) {
            formatter.append("\t").append(arg?.toString())
        }
        return formatter.toString()
    }

    @SuppressLint("PrivateApi")
    fun readDebugFlag(key: String): Boolean {
        try {
            val c = Class.forName("android.os.SystemProperties")
            val m = c.getMethod("get", String::class.java)
            val ret = m.invoke(null, key).toString()
            if ("true".equals(ret, ignoreCase = true)
                    || "1" == ret) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
