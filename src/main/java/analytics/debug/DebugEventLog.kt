package analytics.debug

import log.BaseLogger

/**
 * EwAnalytics logEvent 相关调试用日志（独立 tag）。
 * 可通过系统属性按需开启：
 * - `debug.ewanalytics.event.log`
 * - `debug.ixtafen.log`
 * Logcat 按 tag **EwAnalyticsLog-Event** 过滤即可。
 */
object DebugEventLog : BaseLogger() {

    override val tag: String = "EwAnalyticsLog-Event"

    init {
        // Either system property being set forces this logger on.
        forceEnabled = readDebugFlag("debug.ewanalytics.event.log") ||
                readDebugFlag("debug.ixtafen.log")
    }
}
