/*
 * Keeps time as a boot-time offset plus SystemClock.elapsedRealtime, so now() is not moved by
 * later device clock changes unless the debug property is set. syncBootTime recomputes the offset
 * from a supplied wall time and stores it in PolicyPrefs.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.os.SystemClock

internal object BootTimeClock {
    // Wall-clock time of device boot; now() = bootTimeOffset + elapsedRealtime()
    private var bootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    /**
     * Example: a supplied 1,000,000 ms with 400,000 ms since boot gives offset 600,000, which is
     * written only if it differs.
     */
    fun syncBootTime(context: Context, currentTimeMillis: Long) {
        val now = System.currentTimeMillis()
        val curBootTime = currentTimeMillis - SystemClock.elapsedRealtime()
        if (bootTimeOffset != curBootTime) {
            setBootTimeOffset(context, curBootTime)
        }
    }

    fun now(): Long {
        return if (DebugProperties.debugLocalTime) {
            System.currentTimeMillis()
        } else {
            bootTimeOffset + SystemClock.elapsedRealtime()
        }
    }

    fun setBootTimeOffset(context: Context, bootTimeOffset: Long) {
        this.bootTimeOffset = bootTimeOffset
        PolicyPrefs.putLong(context, "bootTime", bootTimeOffset)
    }
}
