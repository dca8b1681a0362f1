/*
 * Keeps Long bit flags in a PrefValue under the key spName. Every check reads the value from the
 * PrefValue, and addFlags ORs the new bits into it and writes the result back.
 */
package app.policy.state

import android.content.Context

class PrefFlagState(
    context: Context,
    spName: String,
    defaultValue: Long = 0L
) : FlagState<Long> {

    private val store = PrefValue(context, spName, defaultValue)

    override fun hasFlag(flag: Long, block: (() -> Unit)?): Boolean {
        return hasFlags(flag, block)
    }

    fun addFlags(mask: Long) {
        store.setValue(store.getValue() or mask)
    }

    fun hasFlags(mask: Long, block: (() -> Unit)?): Boolean {
        val has = (store.getValue() and mask) == mask
        if (has) {
            block?.invoke()
        }
        return has
    }

    // Returns whether the flag was missing; sets it when the predicate agrees
    fun addFlagIf(flag: Long, predicate: (() -> Boolean)?): Boolean {
        // A flag counts as missing only when all its bits are clear. For a mask of 0b11 with only
        // bit 0 set, missing is false, so nothing is added and false is returned.
        val missing = (store.getValue() and flag) == 0L
        if (missing && predicate?.invoke() == true) {
            addFlags(flag)
        }
        return missing
    }

    override fun value(): Long = store.getValue()
}
