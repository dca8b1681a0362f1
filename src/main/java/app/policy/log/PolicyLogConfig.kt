package app.policy.log

import log.BaseLogger

object PolicyLogConfig : BaseLogger() {
    var tagName: String = "EwAnalyticsLog-Policy"
        private set

    init {
        // On if either debug flag reads true; checked once, when the object first loads.
        setLogEnabled(readDebugFlag("debug.ewpolicy.log") || readDebugFlag("debug.ixtafen.log"))
    }

    override fun currentTag(): String {
        return tagName
    }
}
