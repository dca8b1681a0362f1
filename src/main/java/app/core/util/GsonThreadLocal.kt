/*
 * A thread-local that creates a new Gson the first time each thread reads it.
 */
package app.core.util

import com.google.gson.Gson

internal class GsonThreadLocal : ThreadLocal<Gson>() {

    override fun initialValue(): Gson {
        return Gson()
    }
}
