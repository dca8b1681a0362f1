/*
 * A fun interface, so Kotlin callers can pass a lambda for its one callback.
 */
package app.binding

fun interface ParamsLoadedListener {
    /** Called on the main thread once a platform has activated its remote values. */
    fun onParamsLoaded()
}
