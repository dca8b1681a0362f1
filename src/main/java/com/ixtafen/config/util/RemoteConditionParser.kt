/*
 * Turns a remote config JSON into a map from each config name to its candidate values, each paired
 * with the Condition it requires and ordered from highest to lowest condition version.
 * parseConfigs first passes every entry of "conditions" through buildCondition. That returns null
 * as soon as the device fails a check on app id, flavor, platform, version code, version name,
 * first version name, language, country, time window or random sampling. Surviving conditions are
 * kept by cond_version, config values refer to them by number, and values whose condition was
 * rejected are dropped. buildCondition reads and writes conditionRandomMap, so a stored random
 * outcome for a condition id is reused.
 */
package com.ixtafen.config.util

import com.vdurmont.semver4j.Semver
import config.Condition
import config.KeyValue
import app.runtime.VersionTracker
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

internal object RemoteConditionParser {
    /**
     * Comparator for descending condition version: versions 5 and 9 give 9 - 5 = 4, so 9 sorts
     * first.
     */
    private fun compareByPriority(c1: KeyValue<String, Condition>, c2: KeyValue<String, Condition>): Int {
        return c2.value.version - c1.value.version
    }

    /**
     * 检查版本条件是否满足
     */
    fun matchVersionCode(
        versionCodeData: JSONObject,
        currentVersionCode: Int
    ): Boolean {
        val rule = versionCodeData.optString("rule")
        val value = versionCodeData.optString("value")

        // An empty or unknown rule falls through to the numeric branch. "reg" matches anywhere in
        // the decimal code, so pattern 1 matches 213 unless it is anchored.
        when (rule) {
            "in" -> {
                // 检查当前版本是否在列表中
                val versionCodes = value.split(",")
                // Entries that do not parse as Int, including ones with spaces such as " 5", are
                // skipped, so "4, 5" only matches 4.
                for (versionCodeStr in versionCodes) {
                    try {
                        if (versionCodeStr.toInt() == currentVersionCode) {
                            return true
                        }
                    } catch (_: Exception) {
                        // 忽略解析错误
                    }
                }
                return false
            }

            "nin" -> {
                // 检查当前版本是否不在列表中
                val versionCodes = value.split(",")
                for (versionCodeStr in versionCodes) {
                    try {
                        if (versionCodeStr.toInt() == currentVersionCode) {
                            return false
                        }
                    } catch (_: Exception) {
                        // 忽略解析错误
                    }
                }
                // Also true when value is empty, since no entry can parse.
                return true
            }

            "reg" -> {
                // 正则表达式匹配版本号
                return Regex(value).containsMatchIn(currentVersionCode.toString())
            }

            else -> {
                try {
                    // A non-numeric value or an unknown rule lets the condition pass instead of
                    // failing it; rule gt with value 40 and code 53 gives true.
                    val targetVersion = value.toInt()
                    return when (rule) {
                        "eq" -> currentVersionCode == targetVersion
                        "neq" -> currentVersionCode != targetVersion
                        "gt" -> currentVersionCode > targetVersion
                        "gte" -> currentVersionCode >= targetVersion
                        "lt" -> currentVersionCode < targetVersion
                        "lte" -> currentVersionCode <= targetVersion
                        else -> true
                    }
                } catch (_: Exception) {
                    // 如果解析失败，默认匹配
                    return true
                }
            }
        }
    }

    /**
     * 检查版本名称是否满足条件(使用Semver库进行语义化版本号比较)
     */
    fun matchVersionName(
        versionNameData: JSONObject,
        currentVersionSemver: Semver
    ): Boolean {
        val rule = versionNameData.optString("rule")
        val value = versionNameData.optString("value")

        return when (rule) {
            "in" -> {
                // Membership is exact string equality with the Semver's value, without trimming,
                // so "1.0.0, 1.1.0" never matches 1.1.0 because of the leading space.
                val versionNames = value.split(",")
                versionNames.contains(currentVersionSemver.value)
            }

            "nin" -> {
                val versionNames = value.split(",")
                !versionNames.contains(currentVersionSemver.value)
            }

            "reg" -> {
                Regex(value).containsMatchIn(currentVersionSemver.value)
            }

            "eq" -> currentVersionSemver.isEqualTo(value)
            "neq" -> !currentVersionSemver.isEqualTo(value)
            "gt" -> currentVersionSemver.isGreaterThan(value)
            "gte" -> currentVersionSemver.isGreaterThanOrEqualTo(value)
            "lt" -> currentVersionSemver.isLowerThan(value)
            "lte" -> currentVersionSemver.isLowerThanOrEqualTo(value)
            else -> true
        }
    }

    fun parseConfigs(
        json: JSONObject,
        conditionRandomMap: JSONObject
    ): HashMap<String, ArrayList<KeyValue<String, Condition>>>? {
        // Null means remote config is switched off or has no configs array; a configs array that
        // is present but empty gives an empty map.
        if (!json.optBoolean("switch")) return null

        val conditions = json.optJSONArray("conditions") ?: JSONArray()
        // 解析条件
        val app = VersionTracker.applicationId
        val vName = VersionTracker.versionName
        val vNameSemver = Semver(vName)
        val firstVname = VersionTracker.firstVersionName
        val firstVNameSemver = Semver(firstVname)
        val vCode = VersionTracker.versionCode
        val randomConditionIdMap = HashMap<String, Double>()

        // Keyed by cond_version, so a later condition with the same number replaces an earlier
        // one.
        val conditionMap = HashMap<Int, Condition>()
        for (i in 0 until conditions.length()) {
            val conditionObj = conditions.optJSONObject(i) ?: continue
            buildCondition(conditionObj, app, vNameSemver, vCode, firstVNameSemver, conditionRandomMap, randomConditionIdMap)
                ?.let { conditionMap[it.version] = it }
        }
        // Placeholder condition with version -1, attached to device overrides.
        val emptyCondition = Condition(-1)
        val configs = json.optJSONArray("configs") ?: return null
        val result = HashMap<String, ArrayList<KeyValue<String, Condition>>>()
        // 解析配置项
        for (i in 0 until configs.length()) {
            val configObj = configs.optJSONObject(i) ?: continue
            val name = configObj.optString("name")
            // 无效配置名称
            if (name.isEmpty()) continue
            // When this device's uuid is listed, it gets only the override value and its values
            // list is never read.
            val devices = configObj.optJSONObject("devices")
            // 设备覆盖设置
            if (devices != null) {
                val uuids = devices.optJSONArray("uuids")
                if (uuids != null) {
                    var con = false
                    for(m in 0 until uuids.length()) {
                        if (uuids.optString(m) == VersionTracker.uuid) {
                            con = true
                            break
                        }
                    }
                    if (con) {
                        result[name] = arrayListOf(KeyValue(devices.optString("value"), emptyCondition))
                        continue
                    }
                }
            }

            // 解析值列表
            val values = ArrayList<KeyValue<String, Condition>>()
            val valuesArray = configObj.optJSONArray("values")
            if (valuesArray != null) {
                for (j in 0 until valuesArray.length()) {
                    val valueObj = valuesArray.optJSONObject(j) ?: continue
                    // Entries with no value or a JSON null are skipped. A missing condition number
                    // reads as 0, and any number whose condition was rejected or never defined
                    // drops the entry.
                    if (valueObj.isNull("value")) continue
                    val value = valueObj.optString("value")
                    val conKey = valueObj.optInt("condition")

                    val condition = conditionMap[conKey] ?: continue
                    values.add(KeyValue(value, condition))
                }
            }

            // 按版本号降序排序条件
            values.sortWith { a, b ->
                compareByPriority(a, b)
            }

            // The list is stored even when empty, so the name stays present in the result.
            result[name] = values
        }
        return result
    }

    fun buildCondition(
        conditionObj: JSONObject,
        app: String,
        versionSemver: Semver,
        versionCode: Int,
        firstVernameSemver: Semver,
        json: JSONObject,
        randomConditionIdMap: HashMap<String, Double>
    ) : Condition? {
        val id = conditionObj.optInt("cond_version")
        // Stays null until a time window sets it: true once an end time is still open, false while
        // a start time lies ahead. Each of the next three checks passes when its field is absent,
        // because the default is the device's own value; a null channel compares as an empty
        // string.
        var valid: Boolean? = null
        // 检查应用包名
        if (conditionObj.optString("application", app) != app) return null

        // 检查渠道
        if (conditionObj.optString("flavor", VersionTracker.channel ?: "") != (VersionTracker.channel ?: "")) return null

        // 检查平台
        if (conditionObj.optString("platform", "android") != "android") return null

        // 检查版本号
        val versionCodeData = conditionObj.optJSONObject("version_code")
        // Each version block is optional; when one is present, failing it rejects the whole
        // condition.
        if (versionCodeData != null && !matchVersionCode(versionCodeData, versionCode)) {
            return null
        }

        // 检查版本名称(使用Semver)
        val versionNameData = conditionObj.optJSONObject("version_name")
        if (versionNameData != null && !matchVersionName(versionNameData, versionSemver)) {
            return null
        }

        // 检查第一次安装版本名称(使用Semver)
        val firstVersionNameData = conditionObj.optJSONObject("first_version_name")
        // Compared against the version name recorded at first install, not the running one.
        if (firstVersionNameData != null && !matchVersionName(
                firstVersionNameData,
                firstVernameSemver
            )
        ) {
            return null
        }

        // 检查语言
        val languages = conditionObj.optJSONArray("languages")
        if (languages != null) {
            var hasMatchedLanguage = false
            // Codes are compared case-sensitively with the default locale, so a listed "EN" does
            // not match "en", and an empty array rejects every device.
            val currentLanguage = Locale.getDefault().language
            for (j in 0 until languages.length()) {
                if (languages.optString(j).equals(currentLanguage)) {
                    hasMatchedLanguage = true
                    break
                }
            }
            if (!hasMatchedLanguage) {
                return null
            }
        }

        // 检查国家
        val countries = conditionObj.optJSONArray("countries")
        if (countries != null) {
            var hasMatchedCountry = false
            val currentCountry = Locale.getDefault().country
            for (j in 0 until countries.length()) {
                if (countries.optString(j).equals(currentCountry)) {
                    hasMatchedCountry = true
                    break
                }
            }
            if (!hasMatchedCountry) {
                return null
            }
        }

        // 解析属性
        val properties = conditionObj.optJSONArray("properties")?.let { pList ->
            HashMap<String, String>().apply {
                for (j in 0 until pList.length()) {
                    // Properties with an empty name or value are left out; the map is null only
                    // when the properties array is absent.
                    val p = pList.getJSONObject(j) ?: continue
                    val pName = p.optString("name")
                    val pValue = p.optString("value")
                    if (pName.isNotEmpty() && pValue.isNotEmpty()) {
                        this[pName] = pValue
                    }
                }
            }
        }

        // 应用请求结束
        var endDate = 0L
        conditionObj.optJSONObject("request_before_time")?.let { timeObj ->
            val isGmt = timeObj.optBoolean("gmt")
            // time is in seconds. Without gmt it is read as local wall time and moved to UTC by
            // the raw offset, which ignores daylight saving: for UTC+8 that is 28,800,000 ms
            // earlier.
            var time = timeObj.optInt("time") * 1000L
            if (!isGmt) {
                time -= TimeZone.getDefault().rawOffset
            }

        // An end time that has already passed drops the condition outright.
        if (System.currentTimeMillis() > time) {
            // 时间无效，此条件已经过期
            return null
        } else {
            valid = true
        }
            endDate = time
        }
        // 请求开始
        var startDate = endDate
        // startDate begins as the end time, or 0 when there is none. It takes the after time only
        // while that start is still in the future, and such a condition is kept but marked
        // invalid.
        conditionObj.optJSONObject("request_after_time")?.let { timeObj ->
            val isGmt = timeObj.optBoolean("gmt")
            var time = timeObj.optInt("time") * 1000L
            if (!isGmt) {
                time -= TimeZone.getDefault().rawOffset
            }
            if (System.currentTimeMillis() < time) {
                // 时间无效，此条件未开始
                valid = false
                startDate = time
            }
        }
        val abTest = conditionObj.optString("ab_test")
        // optDouble yields NaN when random_per is missing, and NaN fails both bounds, so 0, 1,
        // anything above 1, or no value all mean no sampling.
        val random = conditionObj.optDouble("random_per")
        if (random > 0 && random < 1) {
            // 随机概率
            if (json.isNull(id.toString())) {
                if (abTest.isEmpty()) {
                    // Seeded from the clock times id + 1, so different ids draw differently within
                    // the same millisecond.
                    val per = Random(System.currentTimeMillis() * (id + 1)).nextDouble()
                    val hit = per < random
                    json.put(id.toString(), hit)

                    if (!hit) {
                        return null
                    }
                } else {
                    // Conditions that share one ab_test split a single draw in the order they are
                    // met. With a draw of 0.7, a first share of 0.3 misses and leaves 0.4; a
                    // second share of 0.5 then hits, and per becomes 100, so every later condition
                    // in that group misses.
                    var per = randomConditionIdMap[abTest] ?: Random(System.currentTimeMillis() * (id + 1)).nextDouble()
                    val hit = per < random
                    per = if (hit) 100.0 else per - random

                    randomConditionIdMap[abTest] = per
                    json.put(id.toString(), hit)
                    if (!hit) {
                        return null
                    }
                }
            } else if (!json.optBoolean(id.toString())) {
                return null
            }
        }
        // valid stays null when the condition has no time window.
        return Condition(id, valid, startDate, properties)
    }
}
