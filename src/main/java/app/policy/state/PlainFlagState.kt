/*
 * Keeps Long bit flags in memory only and can copy the bits of another state.
 */
package app.policy.state

class PlainFlagState : FlagState<Long> {
    private var bits = 0L

    override fun hasFlag(flag: Long, block: (() -> Unit)?): Boolean {
        return hasFlags(flag, block)
    }

    fun hasFlags(mask: Long, block: (() -> Unit)?): Boolean {
        // Every bit in the mask must be set for a match, so a zero mask always matches and runs
        // the block.
        val has = (bits and mask) == mask
        if (has) {
            block?.invoke()
        }
        return has
    }

    fun setState(state: FlagState<Long>) {
        bits = state.value()
    }

    override fun value(): Long = bits
}
