/*
 * Gives its subclasses typed getters and setters over two abstract primitives, getValue and
 * putValue. Each getter marks the key in KeyBitSet and casts safely, so a stored value of another
 * type reads as null. Each setter writes the value and then reports it through
 * EwTriggerSDK.onStatusChange, but only when the value differs from what its getter returns.
 */
package com.ixtafen.status.imp

import app.util.KeyBitSet
import com.ixtafen.status.EwTriggerSDK

abstract class StatusPool {

    // 查询布尔值
    fun getBoolean(key: String): Boolean? {
        KeyBitSet.mark(key)
        return getValue(key) as? Boolean
    }

    // 查询浮点值
    fun getFloat(key: String): Float? {
        KeyBitSet.mark(key)
        return getValue(key) as? Float
    }

    // 查询整数值
    fun getInt(key: String): Int? {
        KeyBitSet.mark(key)
        return getValue(key) as? Int
    }

    // 查询长整数值
    fun getLong(key: String): Long? {
        KeyBitSet.mark(key)
        return getValue(key) as? Long
    }

    // 查询字符串值
    fun getString(key: String): String? {
        KeyBitSet.mark(key)
        return getValue(key) as? String
    }

    // 设置浮点值
    fun setFloat(key: String, value: Float) {
        setIfChanged(key, value) { getFloat(it) }
    }

    // 设置整数值
    fun setInt(key: String, value: Int) {
        setIfChanged(key, value) { getInt(it) }
    }

    // 设置长整数值
    fun setLong(key: String, value: Long) {
        setIfChanged(key, value) { getLong(it) }
    }

    // 设置字符串值
    fun setString(key: String, value: String) {
        setIfChanged(key, value) { getString(it) }
    }

    // 设置布尔值
    fun setBoolean(key: String, value: Boolean) {
        setIfChanged(key, value) { getBoolean(it) }
    }

    // 获取值的实现
    abstract fun getValue(key: String): Any?

    // 存储值的实现
    abstract fun <T> putValue(key: String, value: T)

    // 辅助方法: 当值变化时触发通知
    private fun <T> setIfChanged(key: String, value: T, getter: (String) -> T?) {
        val oldValue = getter(key)
        // Equal values are skipped; for example, setInt("days", 3) when getInt returns 3 neither
        // writes nor notifies. A stored value of a different type reads as null, so it always
        // counts as changed.
        if (value != oldValue) {
            // The value is stored first, so listeners that re-read the pool see the new value.
            putValue(key, value)
            EwTriggerSDK.onStatusChange(key, value as Any, oldValue, this)
        }

    }


}
