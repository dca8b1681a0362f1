/*
 * Wraps a SharedPreferences so that typed reads never throw. Each getter goes through getValue,
 * which calls the platform getter only when the key exists; otherwise, or on any exception, it
 * returns the caller's default. Writes go straight through edit().
 */
package com.ixtafen.policy.util

import android.content.SharedPreferences

internal class PolicySafeSharedPreferences(val instance: SharedPreferences) {

    /**
     * 仅当存在该键时读取，读取出错则返回默认值
     */
    fun <T> getValue(key: String, defValue: T, call: SharedPreferences.(String, T) -> T): T {
        var result = defValue
        if (instance.contains(key)) {
            // An exception, such as a stored value of a different type, is swallowed and defValue
            // is kept.
            try {
                result = call(instance, key, result)
            } catch (e: Exception) {
            }
        }
        return result
    }

    fun getBoolean(key: String, defValue: Boolean) = getValue(key, defValue, SharedPreferences::getBoolean)

    fun getFloat(key: String, defValue: Float) = getValue(key, defValue, SharedPreferences::getFloat)

    fun getInt(key: String, defValue: Int) = getValue(key, defValue, SharedPreferences::getInt)

    fun getLong(key: String, defValue: Long) = getValue(key, defValue, SharedPreferences::getLong)

    /**
     * The platform getString may return null, so null is turned back into defValue.
     */
    fun getString(key: String, defValue: String) = getValue(key, defValue) { key, defValue -> getString(key, defValue) ?: defValue }

    fun edit(): SharedPreferences.Editor = instance.edit()

    fun contains(key: String) = instance.contains(key)
}
