/*
 * Checks that KeyBitSet's key indices set and test the right bits across 64-bit word boundaries,
 * and that DateUtils.daysBetween counts both end days.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class KeyBitSetTest {

    @Test
    fun marksAndTestsBitsAcrossA64BitBoundary() {
        val keys = (0 until 130).map { "bit-key-$it" }
        keys.forEach { KeyBitSet.mark(it) }
        // Only the keys whose indices are 63, 64, 65 or 128 go into the set, on both sides of the
        // word boundaries; every other key has to test false.
        val boundary = keys.filter { KeyBitSet.indexOf(it) in setOf(63, 64, 65, 128) }
        val bits = KeyBitSet.toBitSet(boundary)
        boundary.forEach { assertTrue(it, KeyBitSet.testBit(bits, KeyBitSet.indexOf(it))) }
        keys.minus(boundary.toSet()).forEach { assertFalse(it, KeyBitSet.testBit(bits, KeyBitSet.indexOf(it))) }
    }

    @Test
    fun daysBetweenCountsBothEnds() {
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 1, 10, 0) }.time
        val sameDay = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 1, 22, 0) }.time
        val nextMonth = Calendar.getInstance().apply { set(2026, Calendar.APRIL, 1, 1, 0) }.time
        // Times on the same calendar day count as 1, and March 1 to April 1 is 31 days apart plus
        // one, giving 32.
        assertEquals(1, DateUtils.daysBetween(start, sameDay))
        assertEquals(32, DateUtils.daysBetween(start, nextMonth))
    }
}
