/*
 * Receives a named event together with its parameter map.
 */
package app.callbacks

interface EventCallback {
    fun notifyEvent(name: String, params: Map<String, Any>)
}
