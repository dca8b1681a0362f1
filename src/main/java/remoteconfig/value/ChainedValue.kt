/*
 * Links values into a chain in which each getter first asks the next link. A link answers from its
 * own defaults only when no next link is set. Reading from the head therefore returns the answer
 * of the last link in the chain. takeNext detaches the following link and returns it, after which
 * this link answers from its defaults. Subclasses supply the defaults.
 */
package remoteconfig.value

import com.ixtafen.remote_config.EwAnalyticsSDK

abstract class ChainedValue : BaseValue() {
    var next: ChainedValue? = null
    private var source: EwAnalyticsSDK.ValueSource = EwAnalyticsSDK.ValueSource.LOCAL

    abstract fun defaultBoolean(): Boolean
    abstract fun defaultDouble(): Double
    abstract fun defaultFloat(): Float
    abstract fun defaultInt(): Int
    abstract fun defaultLong(): Long
    abstract fun defaultString(): String
    abstract fun defaultSource(): EwAnalyticsSDK.ValueSource

    /**
     * The finally block clears next after the return value has been captured, so the caller
     * receives the old link and this link stops delegating.
     */
    fun takeNext(): ChainedValue? {
        try {
            return next
        } finally {
            next = null
        }
    }

    /**
     * A getter from next never returns null, so the elvis falls back only when next is null; with
     * chain A→B, A.getBoolean() returns B.getBoolean().
     */
    final override fun getBoolean(): Boolean {
        return next?.getBoolean() ?: defaultBoolean()
    }

    final override fun getDouble(): Double {
        return next?.getDouble() ?: defaultDouble()
    }

    final override fun getFloat(): Float {
        return next?.getFloat() ?: defaultFloat()
    }

    final override fun getInt(): Int {
        return next?.getInt() ?: defaultInt()
    }

    final override fun getLong(): Long {
        return next?.getLong() ?: defaultLong()
    }

    final override fun getString(): String {
        return next?.getString() ?: defaultString()
    }

    final override fun getSource(): EwAnalyticsSDK.ValueSource {
        return next?.getSource() ?: defaultSource()
    }

    fun setFlag(value: Boolean) {
        // The value is not kept
    }

    fun setSource(source: EwAnalyticsSDK.ValueSource) {
        // The value is not kept
    }

}
