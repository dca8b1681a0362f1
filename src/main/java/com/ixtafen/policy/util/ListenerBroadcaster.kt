/*
 * Generic listener set backed by CopyOnWriteArraySet, so notifyListeners walks a snapshot even
 * while listeners change; a disabled or empty call does nothing.
 */
package com.ixtafen.policy.util

import java.util.concurrent.CopyOnWriteArraySet

open class ListenerBroadcaster<CALL> {
    @JvmField
    val listeners = CopyOnWriteArraySet<CALL>()
    fun notifyListeners(enabled: Boolean = true, call: CALL.() -> Unit) {
        if (!enabled || listeners.isEmpty()) {
            return
        }
        for (listener in listeners) {
            call(listener)
        }
    }
}
