/*
 * Gives each calling thread its own Gson instance from a thread-local holder.
 */
package app.core.util

import com.google.gson.Gson

object GsonHolder {

    private val gsonHolder = GsonThreadLocal()

    val gson: Gson
        @JvmStatic get() {
            return gsonHolder.get()!!
        }
}
