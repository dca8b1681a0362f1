/*
 * Formats an int color as '#rrggbb', dropping alpha and zero-padding to six hex digits.
 */
package com.ixtafen.policy.util

internal object ColorFormatter {
    fun toHexColor(color: Int): String {
        val sb = StringBuilder()
        sb.append('#')
        val cs = Integer.toHexString(0xFFFFFF and color)
        // Example: 0xFF0000FF masks to "ff" and is padded to "#0000ff".
        if (cs.length < 6) {
            val count = 6 - cs.length
            for (i in 0 until count) {
                sb.append(0)
            }
        }
        sb.append(cs)
        return sb.toString()
    }
}
