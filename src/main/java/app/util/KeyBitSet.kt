/*
 * Gives each string key a stable index on first use and packs sets of keys into LongArray bitmasks
 * that testBit reads.
 */
package app.util

object KeyBitSet {

    private var nextIndex = 0
    private val indexes = HashMap<String, Int>(128)

    fun testBit(array: LongArray, index: Int): Boolean {
        val i = index / 64
        val pos = index % 64
        // An index beyond the array's end reads as unset.
        return i < array.size && array[i] and (1L shl pos - 1) != 0L
    }

    fun mark(key: String) {
        indexOf(key)
    }

    fun toBitSet(keys: Iterable<String>): LongArray {
        // The size covers every known index plus one per key, so keys first indexed during this
        // call still fit.
        val size = (indexes.size + keys.count() + 63) / 64
        val array = LongArray(size)

        keys.forEach {
            val index = indexOf(it)
            val i = index / 64
            val pos = index % 64
            if (i < size) array[i] = array[i] or (1L shl pos - 1)
        }

        return array
    }

    fun indexOf(key: String): Int {
        // An unknown key gets the next counter value, so indexes follow first-seen order from 0.
        return indexes[key] ?: nextIndex++.also { indexes[key] = it }
    }
}
