/*
 * Acts as the combined status pool. Reads check an in-memory pool of device facts first, then a
 * daily preferences pool, then a persistent one, while writes go only to the persistent pool. It
 * also listens to status changes, so that an InstallDate value produces a derived days count in
 * memory.
 */
package com.ixtafen.status

import app.callbacks.StatusCallback
import app.util.DateUtils
import com.ixtafen.status.imp.MemoryStatusPool
import com.ixtafen.status.imp.SpStatusPool
import com.ixtafen.status.imp.StatusPool
import java.util.Date
import java.util.Locale

object EwStatusSDK: StatusPool(), StatusCallback {

    private val memoryPool = MemoryStatusPool()
    private val persistentPool = SpStatusPool("ew_status_pool")
    private val dailyPool = SpStatusPool("ew_daily_status_pool")

    init {
        memoryPool.setString("language", Locale.getDefault().language)
        memoryPool.setString("region", Locale.getDefault().country)
        memoryPool.setString("platform", "android")
        memoryPool.setString("date", DateUtils.format(Date()))
        // Registration comes after the four seeded values, so this object gets no notification for
        // them, while other status listeners already registered do.
        EwTriggerSDK.statusListeners.register(this)
    }

    override fun getValue(key: String): Any? {
        // Memory wins over both preference pools; for example, a persisted "language" is shadowed
        // by the locale value.
        return memoryPool.getValue(key) ?: (dailyPool.getValue(key) ?: persistentPool.getValue(key))
    }

    override fun <T> putValue(key: String, value: T) {
        persistentPool.putValue(key, value)
    }

    override fun notifyStatus(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?) {
        when (key) {
            "InstallDate" -> {
                DateUtils.parse(newValue.toString())?.let {
                    // Writing days through setInt raises another change for the key days, which
                    // this when ignores.
                    memoryPool.setInt("days", DateUtils.daysBetween(it, Date()))
                }
            }
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class StringValue(val values: Array<String>)

    @Retention(AnnotationRetention.RUNTIME)
    annotation class IntValue

    @Retention(AnnotationRetention.RUNTIME)
    annotation class LongValue

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FloatValue

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DoubleValue

    @Retention(AnnotationRetention.RUNTIME)
    annotation class BooleanValue

}
