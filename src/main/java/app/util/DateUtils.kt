/*
 * Date helpers that count calendar days using the default zone's standard offset, and that format
 * or parse yyyy-MM-dd strings.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    fun daysBetween(startDate: Date, endDate: Date): Int {
        // The count is inclusive: the same day gives 1, and an end one day after the start gives
        // 2.
        return toEpochDay(endDate.time) - toEpochDay(startDate.time) + 1
    }

    fun toEpochDay(value: Long): Int {
        // rawOffset ignores daylight saving, so the day boundaries follow standard time.
        return ((value + TimeZone.getDefault().rawOffset) / (24L * 60 * 60 * 1000)).toInt()
    }

    fun format(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
    }

    fun parse(str: String): Date? {
        var date: Date? = null
        // A string that cannot be parsed leaves date null.
        try {
            date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(str)
        } catch (e: Exception) {
        }
        return date
    }
}
