/*
 * Rebuilds a status notification from a paramChange-style map, turning values into strings, using
 * unknown for a missing key or value, and passing no pool.
 */
package com.ixtafen.status

import app.callbacks.StatusCallback

class StatusParamsTrigger(private val params: Map<String, Any>): (StatusCallback) -> Unit {
    override fun invoke(it: StatusCallback) {
        val key = params["paramKey"]?.toString() ?: "unknown"
        val value = params["paramValue"]?.toString() ?: "unknown"
        val oldValue = params["paramOldValue"]?.toString()
        it.notifyStatus(key, value, oldValue, null)
    }
}
