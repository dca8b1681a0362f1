package app.core

import callback.AdEventCallback
import com.ixtafen.lib.ad.info.AdInfo
import com.ixtafen.lib.ad.info.SceneInfo
import kotlin.jvm.JvmStatic

/**
 * A holder and its callback stay reachable through the companion map until remove is called with
 * its key.
 */
class SceneHolder(val sceneInfo: SceneInfo, val adCallback: AdEventCallback<AdInfo>?) {
    companion object {
        private val scenes = mutableMapOf<String, SceneHolder>()

        @JvmStatic
        fun create(key: String, sceneInfo: SceneInfo, adCallback: AdEventCallback<AdInfo>?): SceneHolder {
            val holder = SceneHolder(sceneInfo, adCallback)
            // If the key already exists, the earlier holder is replaced. find() returns null for
            // unknown or removed keys.
            scenes.put(key, holder)
            return holder
        }

        @JvmStatic
        fun remove(key: String) {
            scenes.remove(key)
        }

        @JvmStatic
        fun find(key: String): SceneHolder? {
            return scenes[key]
        }
    }
}
