/*
 * A generic key and value pair that prints as "Entry(key=…, value=…)".
 */
package config

data class KeyValue<K, V>(val key: K, val value: V) {

    override fun toString(): String {
        return "Entry(key=$key, value=$value)"
    }
}
