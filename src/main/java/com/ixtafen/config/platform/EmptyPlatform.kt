/*
 * Provides a platform that does nothing: every lookup returns null, writes are ignored, and only
 * the data name is its own.
 */
package com.ixtafen.config.platform

import remoteconfig.value.BaseValue
import remoteconfig.value.ChainedValue

/**
 * 提供一个空实现类
 */
internal class EmptyPlatform : BasePlatform() {

    override fun getConfigValue(key: String): ChainedValue? {
        return null
    }

    override fun getBoolean(key: String): Boolean? {
        return null
    }

    override val dataName: String
        get() = "empty_config_data"

    override fun putValue(key: String, value: BaseValue, override: Boolean) {
        // Empty
    }

}
