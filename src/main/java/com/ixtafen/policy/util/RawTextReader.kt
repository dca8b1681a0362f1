/*
 * Reads the whole raw resource and decodes it as UTF-8. Any exception, such as a missing id, gives
 * null, and use closes the stream in both cases.
 */
package com.ixtafen.policy.util

import android.content.Context
import androidx.annotation.RawRes

object RawTextReader {
    /** The raw resource as UTF-8 text, or null when it cannot be read. */
    fun readRawText(context: Context, @RawRes id: Int): String? = try {
        context.resources.openRawResource(id).use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: Exception) {
        null
    }
}
