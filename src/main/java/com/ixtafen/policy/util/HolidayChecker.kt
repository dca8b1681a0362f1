/*
 * Treats a day as a holiday if its day-of-month bit is set in holidayBits, or if its yyyyMMdd text
 * appears in the ewHolidays config string.
 */
package com.ixtafen.policy.util

import com.ixtafen.config.EwConfigSDK
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal object HolidayChecker {

    var holidayBits: Long = 0

    fun isHoliday(calendar: Calendar): Boolean {
        val today = calendar.get(Calendar.DAY_OF_MONTH)
        // Example: the 5th of the month tests bit 1L shl 5, which is 32.
        if (holidayBits and (1L shl today) != 0L) return true
        val holidaysJSONStr = EwConfigSDK.defaultSource.getStringValue("ewHolidays", "[]")
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        dateFormat.timeZone = calendar.timeZone
        val curDate = dateFormat.format(calendar.time)
        return holidaysJSONStr.contains(curDate)
    }
}
