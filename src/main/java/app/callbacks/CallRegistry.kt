/*
 * Generic callback set: register and unregister add or remove entries, and dispatch runs an action
 * on each one still registered, in no fixed order.
 */
package app.callbacks

class CallRegistry<CALL> {
    private val calls = HashSet<CALL>()

    fun register(call: CALL) {
        calls.add(call)
    }

    fun dispatch(call: (CALL) -> Unit) {
        if (calls.isEmpty()) return

        // Iterate over a snapshot so callbacks may unregister while dispatching
        val set = HashSet<CALL>()
        set.addAll(calls)
        set.forEach {
            // Rechecking membership skips callbacks unregistered earlier in the same pass; ones
            // registered mid-dispatch wait for the next call.
            if (calls.contains(it)) {
                call.invoke(it)
            }
        }
    }

    fun unregister(call: CALL) {
        calls.remove(call)
    }
}
