/*
 * A bit-flag holder that tests flags and exposes its raw numeric value.
 */
package app.policy.state

interface FlagState<T : Number> {
    fun hasFlag(flag: T, block: (() -> Unit)? = null): Boolean
    fun value(): T
}
