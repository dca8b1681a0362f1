/*
 * Singleton logger tagged by the mutable configName, force-enabled at init when either debug flag
 * reads true.
 */
package app.analytics

import log.BaseLogger

/**
 * describe: 配置日志
 */
object LogConfig : BaseLogger() {

    var configName = "EwAnalyticsLog-Config"

    override val tag: String get() = configName

    init {
        forceEnabled = readDebugFlag("debug.ewanalytics.config.log") || readDebugFlag("debug.ixtafen.log")
    }
}
