package analytics.api

/**
 * EwAnalytics 事件日志接口。
 */
interface EventLogger {
    /**
     * 记录一次事件。
     */
    fun logEvent(event: String, values: Map<String, Any?>?)

    /**
     * 设置一条用户属性。
     */
    fun setProperty(key: String, value: String)
}
