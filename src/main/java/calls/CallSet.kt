/*
 * A generic set of listeners, where broadcasts run each callback over a snapshot copy. Items that
 * are removed while a broadcast runs are skipped, and items that are added are not reached until
 * the next pass.
 */
package calls

open class CallSet<CALL> {
    val items = HashSet<CALL>()

    open fun add(call: CALL) {
        items.add(call)
    }

    open fun remove(call: CALL) {
        items.remove(call)
    }

    fun notifyListeners(call: CALL.() -> Unit) = forEachItem { it.call() }

    fun forEachItem(call: (call: CALL) -> Unit) {
        if (items.isEmpty()) {
            return
        }

        // Copying first lets a callback call add() or remove() without changing the set that is
        // being iterated.
        val set = HashSet<CALL>()
        set.addAll(items)
        set.forEach {
            // 容错，避免在循环中执行remove()。
            if (items.contains(it)) {
                call(it)
            }
        }
    }
}
