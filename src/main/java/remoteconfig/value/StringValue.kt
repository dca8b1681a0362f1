/*
 * Supplies the base answers of a value chain from a string. The string is an explicit value, a
 * default string used when that value is null or empty, or the key of the first entry whose
 * condition is valid. Numeric and boolean readers trim the chained string and parse it, and a
 * static source with no stored text yields false, zero or an empty string instead.
 */
package remoteconfig.value

import com.ixtafen.remote_config.EwAnalyticsSDK
import config.Condition
import config.KeyValue

class StringValue(private val source: EwAnalyticsSDK.ValueSource,
                  value: String?, //Nullable
                  private val values: java.util.ArrayList<KeyValue<String, Condition>>?, //Nullable
                  defValue: String? // Nullable
)
    : ChainedValue() {
    constructor(source: EwAnalyticsSDK.ValueSource, value: String?)
            : this(source, value, null, null)

    constructor(source: EwAnalyticsSDK.ValueSource,
                values: java.util.ArrayList<KeyValue<String, Condition>>)
            : this(source, null, values, null)

    /**
     * The default replaces value only when value is null or empty and a default exists: value ""
     * with default "5" stores "5", while null with a null default stores null and leaves
     * findString to consult the entries.
     */
    private val value: String? = if (value.isNullOrEmpty() && defValue != null) defValue else value

    override fun defaultBoolean(): Boolean {
        // A static source with no stored text means false, without parsing; other sources with no
        // text go on to trimmedValue.
        if (source == EwAnalyticsSDK.ValueSource.STATIC && value.isNullOrEmpty()) {
            return false
        }
        // toBoolean yields true only for "true" in any letter case, so " TRUE " gives true and "
        // yes " gives false.
        val trimmedValue = trimmedValue()
        try {
            return trimmedValue.toBoolean()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(
                String.format("[Value: %s] cannot be converted to a %s.",
                    trimmedValue, "boolean"
                ), e
            )
        }

    }

    override fun defaultDouble(): Double {
        if (source == EwAnalyticsSDK.ValueSource.STATIC && value.isNullOrEmpty()) {
            return 0.0
        }
        val trimmedValue = trimmedValue()
        try {
            return trimmedValue.toDouble()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(
                String.format("[Value: %s] cannot be converted to a %s.",
                    trimmedValue, "double"
                ), e
            )
        }

    }

    override fun defaultFloat(): Float {
        if (source == EwAnalyticsSDK.ValueSource.STATIC && value.isNullOrEmpty()) {
            return 0.0f
        }
        val trimmedValue = trimmedValue()
        try {
            return trimmedValue.toFloat()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(
                String.format("[Value: %s] cannot be converted to a %s.",
                    trimmedValue, "float"
                ), e
            )
        }
    }

    /**
     * A non-static source with no value and no valid entry trims to "", which toInt rejects, so
     * the call ends in IllegalArgumentException.
     */
    override fun defaultInt(): Int {
        if (source == EwAnalyticsSDK.ValueSource.STATIC && value.isNullOrEmpty()) {
            return 0
        }
        val trimmedValue = trimmedValue()
        try {
            return trimmedValue.toInt()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(
                String.format("[Value: %s] cannot be converted to a %s.",
                    trimmedValue, "int"
                ), e
            )
        }

    }

    /**
     * Text outside the Long range makes toLong fail, and the failure is rethrown naming the
     * trimmed text.
     */
    override fun defaultLong(): Long {
        if (source == EwAnalyticsSDK.ValueSource.STATIC && value.isNullOrEmpty()) {
            return 0L
        }
        val trimmedValue = trimmedValue()
        try {
            return trimmedValue.toLong()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(
                String.format(
                    "[Value: %s] cannot be converted to a %s.",
                    trimmedValue, "long"
                ), e
            )
        }
    }

    /**
     * Unlike the typed readers, this returns the stored or listed string untrimmed.
     */
    override fun defaultString(): String {
        if (source == EwAnalyticsSDK.ValueSource.STATIC && value.isNullOrEmpty()) {
            return ""
        }

        return findString()
    }

    override fun defaultSource(): EwAnalyticsSDK.ValueSource = source

    /**
     * Reads through the chained getString, so when a next link is set, that link's string is the
     * one trimmed.
     */
    fun trimmedValue(): String {
        return this.getString().trim()
    }

    /**
     * Precedence is the stored value, then entry keys, then empty: with a null value and entries
     * ("a", invalid), ("b", valid), the result is "b".
     */
    fun findString(): String {
        if (value != null) {
            return value
        }
        values?.forEach {
            if (it.value.isValid()) {
                // Because forEach is inline, this return leaves findString itself, and later
                // entries are never examined.
                return it.key
            }
        }

        return ""
    }

    override fun toString(): String {
        return getString()
    }

    companion object
}
