/*
 * Keeps status values in a plain HashMap for the life of the instance, with no persistence.
 */
package com.ixtafen.status.imp

class MemoryStatusPool: StatusPool() {

    private val cache = HashMap<String, Any>()

    override fun getValue(key: String): Any? = cache[key]

    override fun <T> putValue(key: String, value: T) {
        cache[key] = value as Any
    }

}
