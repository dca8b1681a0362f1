/*
 * One candidate value with its filter strings and an optional abTest string pair.
 */
package app.params

data class IxtafenParamValue(val value: String, val filters: Array<String>, val abTest: Pair<String, String>?)
