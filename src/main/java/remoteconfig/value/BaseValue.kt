/*
 * Defines a config value that can be read as several primitive types and carries a source.
 * Equality and the text form both come from the string conversion alone.
 */
package remoteconfig.value

import com.ixtafen.remote_config.EwAnalyticsSDK

abstract class BaseValue {
    abstract fun getBoolean(): Boolean
    abstract fun getDouble(): Double
    abstract fun getFloat(): Float
    abstract fun getInt(): Int
    abstract fun getLong(): Long
    abstract fun getString(): String
    abstract fun getSource(): EwAnalyticsSDK.ValueSource

    /**
     * Subclass and source are ignored here: a value whose string is "1" equals any other BaseValue
     * whose string is "1", whatever the source of either one.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other == null -> return false
            other !is BaseValue -> return false
            else -> return getString() == other.getString()
        }
    }

    /**
     * The hash depends only on the string form, as equals does.
     */
    override fun hashCode(): Int = getString().hashCode()

    override fun toString(): String = getString()

    companion object
}
