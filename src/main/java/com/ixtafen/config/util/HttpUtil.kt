/*
 * Performs blocking HTTP GET requests and returns the body as text or as a parsed JSONObject.
 * fetchJson builds on fetchText. Both return null for a non-200 status or any thrown Exception,
 * and fetchJson also returns null for unparseable text, so callers cannot tell the causes apart.
 */
package com.ixtafen.config.util

import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object HttpUtil {
    enum class State {
        CONNECT_ERROR, SERVER_ERROR, OK
    }

    fun fetchText(urlStr: String): String? {
        var inputStream: InputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(urlStr)
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.doInput = true
            connection.doOutput = false
            connection.requestMethod = "GET"
            // Any status besides 200, including other 2xx codes, yields null; the finally block
            // still disconnects.
            if (connection.responseCode != 200) return null

            inputStream = connection.inputStream
            inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            reader = BufferedReader(inputStreamReader)
            val builder = StringBuilder()
            val buf = CharArray(1024)
            var rd = reader.read(buf)
            while (rd != -1) {
                // Only rd chars are appended because the last chunk is usually partial, e.g. a
                // 2500-char body reads as 1024, 1024 and 452.
                builder.appendRange(buf, 0, rd)
                rd = reader.read(buf)
            }
            builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Close failures are swallowed so that the disconnect below still runs.
            try {
                inputStream?.close()
                inputStreamReader?.close()
                reader?.close()
            } catch (e: IOException) {
            }
            connection?.disconnect()
        }
    }

    fun fetchJson(urlStr: String): JSONObject? {
        val jsonString = fetchText(urlStr) ?: return null
        return try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            null
        }
    }
}
