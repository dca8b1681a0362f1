/*
 * Blocking HttpURLConnection helpers. fetchAccessToken posts client-credentials JSON to a token
 * endpoint and extracts data.access_token. queryIdCardVerification sends the card number and name
 * as URL-encoded query parameters on a bearer-authorized GET and parses the body as JSON.
 * readAppIdFromMetadata reads the app id from manifest meta-data. Both request helpers return the
 * response text or null, and print and swallow exceptions.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

internal object PolicyHttpClient {
    fun fetchAccessToken(appId: String): String? {
        val jo = JSONObject().apply {
            put("grant_type", "client_credentials")
            put("app_secret", appId)
            put("scope", "alarm")
        }
        val res = postJson("https://dms.example/token", jo.toString()) ?: return null
        return try {
            // A body that is not JSON, or one without a data object, gives null; a missing
            // access_token gives an empty string.
            JSONObject(res).optJSONObject("data")?.optString("access_token", "")
        } catch (_: Exception) { null }
    }

    fun readAppIdFromMetadata(context: Context): String? {
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        // Returns null when the manifest has no meta-data bundle or no ixtafen_app_id string
        // entry.
        val meta = appInfo.metaData ?: return null
        return meta.getString("ixtafen_app_id")
    }

    fun doBearerGet(url: String, token: String): String? {
        var input: InputStream? = null
        var conn: HttpURLConnection? = null
        var reader: InputStreamReader? = null
        var bufferReader: BufferedReader? = null
        try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                // The 5-second limit applies only to establishing the connection.
                connectTimeout = 5000
                doInput = true
                doOutput = false
                requestMethod="GET"
                setRequestProperty("Authorization", "Bearer $token")
            }
            // Non-200 responses are read from errorStream, so their bodies come back as text just
            // like success bodies.
            input = when (conn.responseCode) {
                HttpURLConnection.HTTP_OK -> conn.inputStream
                else -> conn.errorStream
            }
            reader = InputStreamReader(input, "UTF-8")
            bufferReader = BufferedReader(reader)
            val resp = StringBuilder()
            val buf = CharArray(1024)
            var count = 0
            // Reads in chunks of up to 1024 chars until read returns -1, appending only the count
            // read each time.
            while ((bufferReader.read(buf)).also { count = it } != -1) {
                resp.append(buf, 0, count)
            }
            return resp.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The readers are closed only when an input stream was obtained; the connection is
            // disconnected in every case.
            if (null != input) {
                try {
                    input.close()
                    reader?.close()
                    bufferReader?.close()
                } catch (e: IOException) {
                }
            }
            conn?.disconnect()
        }
        return null
    }

    fun queryIdCardVerification(url: String, idCardNo: String, idCardName: String, token: String): JSONObject? {
        // URLEncoder turns a space in the name into '+' and non-ASCII characters into UTF-8
        // percent escapes.
        val res = doBearerGet(
            StringBuffer(url).append("?cardNo=").append(URLEncoder.encode(idCardNo, "UTF-8"))
                .append("&realName=").append(URLEncoder.encode(idCardName, "UTF-8")).toString(),
            token) ?: return null
        return try { JSONObject(res) } catch (_: Exception) { null }
    }

    fun postJson(url: String, body: String) : String? {
        var input: InputStream? = null
        var conn: HttpURLConnection? = null
        var reader: InputStreamReader? = null
        var buffered: BufferedReader? = null
        try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 5000
                doInput = true
                doOutput= true
                requestMethod="POST"
                setRequestProperty("Content-Type", "application/json")
                val bytes = body.toByteArray()
                setRequestProperty("Content-Length", bytes.size.toString())
                // Getting outputStream opens the connection, so the headers above must be set
                // before this write.
                outputStream.write(bytes)
            }
            // Only HTTP 200 bodies are read; any other status returns null without reading the
            // error stream.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                input= conn.inputStream
                reader = InputStreamReader(input, "UTF-8")
                buffered= BufferedReader(reader)
                val resp= StringBuilder()
                val buf= CharArray(1024)
                var count= 0
                while ((buffered.read(buf)).also { count = it } != -1) {
                    resp.append(buf, 0, count)
                }
                return resp.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (null != input) {
                try {
                    input.close()
                    reader?.close()
                    buffered?.close()
                } catch (e: IOException) {
                }
            }
            conn?.disconnect()
        }
        return null
    }

}
