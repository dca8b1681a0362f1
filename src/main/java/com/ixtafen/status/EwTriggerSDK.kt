/*
 * Holds the listener registries and turns each pool change into a status notification followed by
 * a paramChange event.
 */
package com.ixtafen.status

import app.callbacks.CallRegistry
import app.callbacks.EventCallback
import app.callbacks.StatusCallback
import com.ixtafen.status.imp.StatusPool

object EwTriggerSDK {

    private val actionListeners = CallRegistry<EventCallback>()
    private val adListeners = CallRegistry<com.ixtafen.status.interf.AdListener>()
    val statusListeners = CallRegistry<StatusCallback>()

    /**
     * Returns an Int as is and parses anything else from its string form, so "42" gives 42, while
     * "4.2", an absent key or a failed parse gives null.
     */
    fun getIntParam(params: Map<String, Any>, key: String): Int? {
        return params[key]?.let { value ->
            if (value is Int) {
                value
            } else {
                runCatching {
                    value.toString().toInt()
                }.getOrNull()
            }
        }
    }

    private fun doAction(action: String, params: Map<String, Any>) {
        actionListeners.dispatch(EventTrigger(action, params))
    }

    fun onStatusChange(key: String, newValue: Any, oldValue: Any?, statusPool: StatusPool) {
        // Status listeners are told first, then action listeners get paramChange, with
        // paramOldValue left out when there was no old value.
        statusListeners.dispatch { it.notifyStatus(key, newValue, oldValue, statusPool) }
        doAction("paramChange", hashMapOf<String, Any>().also {
            it["paramKey"] = key
            it["paramValue"] = newValue
            if (oldValue != null) it["paramOldValue"] = oldValue
        })
    }

}
