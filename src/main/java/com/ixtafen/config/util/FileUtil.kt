/*
 * Whole-file UTF-8 reads and writes that turn every failure into null or a silent no-op.
 */
package com.ixtafen.config.util

import java.io.File

object FileUtil {

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    fun read(file: File): String? = try {
        file.readText(Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }

    /** Replaces the file's content; errors are swallowed. */
    fun write(text: String, file: File) {
        try {
            // Makes missing parent folders first, so writing into a new folder works.
            file.parentFile?.mkdirs()
            file.writeText(text, Charsets.UTF_8)
        } catch (e: Exception) {
        }
    }
}
