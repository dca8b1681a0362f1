/*
 * Holds one ad flow scene: a scene id defaulting to DEF_SCENE, an optional ad id, a must-show flag
 * and extra string parameters. Builder fills one instance through chained setters.
 */
package com.ixtafen.lib.ad.info

/**
 * 广告流程场景参数
 */
class SceneInfo {

    companion object {
        const val DEF_SCENE = "_default"
    }

    /**
     * 场景id
     */
    var sceneId = DEF_SCENE

    /**
     * 广告id
     */
    var adId: String? = null

    /**
     * 是否是必展广告
     */
    var isMustBe = false

    /**
     * 广告所需的额外参数信息
     */
    var paramMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * 辅助持有 [SceneInfo] 的 Builder 类
     */
    class Builder {
        // Each Builder owns a single instance, and build returns it without copying, so a setter
        // called after build changes the object already returned.
        private val sceneInfo = SceneInfo()
        fun setSceneId(string: String): Builder {
            sceneInfo.sceneId = string
            return this
        }

        fun setMustBe(must: Boolean): Builder {
            sceneInfo.isMustBe = must
            return this
        }

        fun setAdId(adId: String?): Builder {
            sceneInfo.adId = adId
            return this
        }

        fun setParam(key: String, value: String): Builder {
            // A repeated key overwrites the earlier value but keeps that key's original place in
            // the insertion-ordered map.
            sceneInfo.paramMap[key] = value
            return this
        }

        fun build(): SceneInfo {
            return sceneInfo
        }
    }
}
