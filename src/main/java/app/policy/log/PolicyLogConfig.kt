/*
 * A logger object with a fixed tag, whose forceEnabled is set from two debug flags when the object
 * first loads.
 */
package app.policy.log

import log.BaseLogger

object PolicyLogConfig : BaseLogger() {
    var tagName: String = "EwAnalyticsLog-Policy"
        private set

    init {
        forceEnabled = readDebugFlag("debug.ewpolicy.log") || readDebugFlag("debug.ixtafen.log")
    }

    override val tag: String
        get() = tagName
}
