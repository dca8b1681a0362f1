/*
 * Network helpers. fetchText does a plain GET and returns the body as text. isNetworkAvailable
 * checks the active network. syncServerTime repeats GET requests, with doubling pauses, until one
 * returns 200, then passes the response's Date header to BootTimeClock. Each request opens its own
 * connection and disconnects it in finally, so no connection state is kept between calls.
 * syncServerTime blocks the calling thread while it sleeps between attempts.
 */
package com.ixtafen.policy.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import com.ixtafen.policy.dialog.NetworkErrorDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP工具类
 */
internal object PolicyHttpUtil {

    /**
     * 联网并返回网络数据
     */
    fun fetchText(urlStr: String): String? {
        // Stays null unless the whole body is read; any exception on the way, including a connect
        // timeout after 5000 ms, leaves null as the result.
        var str: String? = null
        var connection: HttpURLConnection? = null
        var ins: InputStream? = null
        var reader: InputStreamReader? = null
        var bufReader: BufferedReader? = null

        try {
            val url = URL(urlStr)

            // 打开连接
            connection = url.openConnection() as HttpURLConnection

            // 配置连接参数
            connection.connectTimeout = 5000
            connection.doInput = true
            connection.doOutput = false
            connection.requestMethod = "GET"

            // 读取数据
            ins = connection.inputStream
            reader = InputStreamReader(ins, "UTF-8")
            bufReader = BufferedReader(reader)

            val builder = StringBuilder()
            val buff = CharArray(1024)
            // Reads in chunks of 1024 chars until read returns -1, appending only the n chars
            // filled each time.
            var n = bufReader.read(buff)
            while (n != -1) {
                builder.append(buff, 0, n)
                n = bufReader.read(buff)
            }
            str = builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Errors while closing are ignored, so the disconnect below still runs.
            try {
                ins?.close()
                reader?.close()
                bufReader?.close()
            } catch (e: IOException) {
            }

            connection?.disconnect()
        }

        return str
    }

    /**
     * 判断当前是否有网络
     *
     * @param context 上下文
     * @return 如果有网络则返回true，否则返回false
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing service, or one that is not a ConnectivityManager, counts as no network.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo
        return info !=null && info.isAvailable
    }

    enum class State {
        /**
         * 表示连接错误
         */
        CONNECT_ERROR,

        /**
         * 表示服务器错误
         */
        SERVER_ERROR,

        /**
         * 表示一切正常
         */
        OK
    }

    /**
     * 请求服务器，成功时用响应头的日期同步时间；失败时等待并加倍间隔后重试
     */
    fun syncServerTime(urlStr: String, retry: Int = 1, context: Context? = null): Boolean {
        // times counts the attempts left, and ms is the wait before the next try, which doubles
        // after each wait.
        var times = retry
        var ms = 10000L
        // do-while makes at least one attempt, even when retry is 0 or less. With retry = 3 and
        // every attempt failing: fail, wait 10 s, fail, wait 20 s, fail, no wait, then return
        // false.
        do {
            var ret = false
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlStr)

                // 打开连接
                connection = url.openConnection() as HttpURLConnection

                // 配置连接参数
                connection.connectTimeout = 5000
                connection.doInput = true
                connection.doOutput = false
                connection.requestMethod = "GET"

                // Only a 200 response counts as success; other codes and exceptions fall through
                // to the retry step.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    NetworkErrorDialog.notifyShowing(true)
                    // Uses BootTimeClock.now() when the response has no date header or it cannot
                    // be parsed.
                    val now = connection.getHeaderFieldDate("date", BootTimeClock.now())
                    // Without a context nothing is synced, yet the call still reports success.
                    context?.let { BootTimeClock.syncBootTime(it, now) }
                    ret = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }
            if(ret) return true
            times--
            if(times >= 1){
                SystemClock.sleep(ms)
                ms = ms shl 1
            }
        } while (times >= 1)
        // Reached only after every attempt has failed.
        NetworkErrorDialog.notifyShowing(false)
        return false
    }
}
