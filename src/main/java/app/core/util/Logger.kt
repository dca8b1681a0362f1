/*
 * Logs exception stack traces to Logcat at error level, split into chunks so long traces are not
 * cut. Output happens only while enabled is true; otherwise writeChunked returns before writing
 * anything.
 */
package app.core.util

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

object Logger {

    private var logPrefix = ""
    private var tag = "TJF-" + logPrefix
    private var enabled = false

    /**
     * JvmStatic lets Java call Logger.logException directly, without going through INSTANCE.
     */
    @JvmStatic
    fun logException(e: Exception) {
        val text = stackTraceOf(e)
        // Exceptions always log at error level.
        val level = 1
        writeChunked(text, level)
    }

    /**
     * printStackTrace writes the trace and its causes into the StringWriter, which is returned as
     * one string.
     */
    fun stackTraceOf(aThrowable: Throwable): String {
        val result = StringWriter()
        aThrowable.printStackTrace(PrintWriter(result))
        return result.toString()
    }

    private fun writeLine(line: String, level: Int) {
        // Levels are 0 info, 1 error, 2 warn, 3 verbose and 4 debug; any other level is dropped.
        when (level) {
            0 -> Log.i(tag, line)
            1 -> Log.e(tag, line)
            2 -> Log.w(tag, line)
            3 -> Log.v(tag, line)
            4 -> Log.d(tag, line)
        }
    }

    // Long texts are logged in pieces of at most 16384 characters
    private fun writeChunked(text: String, level: Int) {
        // The stack trace text is already built before this check.
        if (!enabled) return
        val totalLength = text.length
        // A text of exactly 16384 characters is written as one line; only longer texts are split.
        if (totalLength > 16384)
        {
            var start = 0
            while (start < totalLength) {
                // Exclusive end of the chunk; 40000 chars give 0 to 16384, 16384 to 32768, then
                // 32768 to 40000.
                val end = start + 16384
                if (end <= totalLength) {
                    writeLine(text.substring(start, end), level)
                } else {
                    writeLine(text.substring(start, totalLength), level)
                }
                // May pass totalLength, which ends the loop.
                start = end
            }
        } else {
            writeLine(text, level)
        }
    }
}
