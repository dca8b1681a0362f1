/*
 * Packages an event name and its parameters as a function that delivers them to an EventCallback.
 */
package com.ixtafen.status

import app.callbacks.EventCallback

class EventTrigger(private val event: String, private val params: Map<String, Any>): (EventCallback) -> Unit {
    override fun invoke(it: EventCallback) {
        it.notifyEvent(event, params)
    }
}
