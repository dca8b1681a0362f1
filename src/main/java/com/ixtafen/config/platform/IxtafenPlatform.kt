/*
 * Serves configuration from a JSON document parsed by IxtafenParse and cached as
 * ew_config/remote_config.json under the app's files directory. initialize loads the cached file
 * on a background thread. It then fetches fresh JSON, saves it over the cache and reloads the
 * parser with it. Finally, on the main thread, it sets loadState 2, clears both callbacks and
 * notifies the listeners. Values the parser reports as changed are passed to reportUserProperty.
 */
package com.ixtafen.config.platform

import android.app.Application
import app.analytics.LogConfig
import app.binding.ParamsLoadedListener
import app.runtime.MainThreadHandler
import calls.CallSet
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.config.util.IxtafenParse
import com.ixtafen.config.util.FileUtil
import com.ixtafen.config.util.HttpUtil
import com.ixtafen.remote_config.EwAnalyticsSDK
import java.io.File
import org.json.JSONObject
import remoteconfig.value.BaseValue
import remoteconfig.value.ChainedValue

internal class IxtafenPlatform : BasePlatform() {

    val parser = IxtafenParse()

    init {
        // Each changed key and value becomes a user property. reportUserProperty ignores it until
        // initialize has stored the application.
        parser.onValueChanged = { key, value ->
            reportUserProperty(key, value)
        }
    }

    override fun getConfigValue(key: String): ChainedValue? {
        return parser.resolveValue(key)
    }

    override fun initialize(application: Application, listener: CallSet<ParamsLoadedListener>) {
        super.initialize(application, listener)
        LogConfig.logInfo("initialize Ixtafen Remote Config")
        val parentDirectory = File(application.filesDir, "ew_config")
        if (!parentDirectory.exists()) {
            parentDirectory.mkdirs()
        }
        loadState = 1
        val fileUtil = parentDirectory
        // Disk and network work run on a new thread, and only the final notification is posted
        // back to the main thread.
        Thread {
            val file = File(fileUtil, "remote_config.json")
            if (file.exists()) {
                val json = FileUtil.read(file)
                if (json != null) {
                    // A cache file that fails to parse is skipped quietly, and the parser keeps
                    // whatever it held before.
                    try {
                        parser.loadConfig(JSONObject(json))
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
            val result = HttpUtil.fetchJson("")
            // A failed fetch or an empty object neither overwrites the cache nor reloads the
            // parser, but listeners are still notified of the cached config.
            if (result != null && result.length() > 0) {
                // The response is written before it is parsed, so a response that fails to parse
                // is still saved and read from disk on the next start.
                FileUtil.write(result.toString(), file)
                try {
                    parser.loadConfig(result)
                } catch (e: Exception) {
                    // ignore
                }
            }
            LogConfig.logInfo("initialize Ixtafen Json File Remote Config Success!")
            MainThreadHandler.post {
                loadState = 2
                LogConfig.logInfo("onParamsLoaded")
                val callback = EwAnalyticsSDK.getOnlineParams()
                callback?.onClear()
                EwConfigSDK.configCallback?.onClear()
                listener.forEachItem { it.onParamsLoaded() }
            }
        }.start()
    }

    /**
     * This platform does not support booleans, so getBoolean always returns null.
     */
    override fun getBoolean(key: String): Boolean? {
        return null
    }

    /**
     * Writes are ignored.
     */
    override fun putValue(key: String, value: BaseValue, override: Boolean) {
    }

    override val dataName: String
        get() = "ixtafen_config_data"
}
