/*
 * Evaluates JSON rule documents, built from $-prefixed logical and comparison operators, against
 * values fetched by key through a caller-supplied getter. applyRules walks a top-level object
 * whose entries are either $random ranges, which set a persistent value once, or queries, whose
 * boolean result goes into the session pool. matchesObject drives the recursion: logical keys go
 * to the array helpers, and any other key goes to matchesField, which uses the numeric, version,
 * string and membership helpers.
 */
package com.ixtafen.config.util

import app.callbacks.StatusCallback
import app.params.AssociatedParam
import app.util.KeyBitSet
import com.vdurmont.semver4j.Semver
import com.ixtafen.status.EwTriggerSDK
import com.ixtafen.status.imp.StatusPool
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

internal object JsonParser {

    /**
     * Keys whose value is not a JSON object are skipped. A key is treated as a query only when it
     * has no $random array.
     */
    fun applyRules(jObject: JSONObject, sessionPool: StatusPool, persistPool: StatusPool, associatedParamMap: HashMap<String, AssociatedParam>, listener: StatusCallback, readMap: (String) -> Any?) {
        jObject.keys().forEach { associate ->
            (jObject.optJSONObject(associate) ?: return@forEach).apply {
                optJSONArray("\$random")?.apply {
                    // A value already in the persistent pool is kept, so each random value is
                    // drawn once.
                    if(persistPool.getValue(associate) == null) {
                        assignRandom(associate, this, persistPool)
                    }
                } ?: run {
                    // Records every key the query reads. Only a query that read at least one key
                    // is stored with its key bit set, and only then is the listener registered.
                    val observed = HashSet<String>()
                    sessionPool.setBoolean(associate, matchesDocument(this) { key: String ->
                        return@matchesDocument observed.let {
                            it.add(key)
                            readMap(key)
                        }
                    })
                    if(observed.isNotEmpty()) {
                        associatedParamMap[associate] = AssociatedParam(KeyBitSet.toBitSet(observed), this)
                        EwTriggerSDK.statusListeners.register(listener)
                    }
                }
            }
        }
    }

    fun matchesDocument(jObject: JSONObject, map: (key: String) -> Any?): Boolean {
        return matchesObject(jObject, map)
    }

    private fun matchesObject(object_: JSONObject, getter: (key: String) -> Any?): Boolean {
        // Every key must pass, so an empty object matches. A logical key whose value is not an
        // array (or, for $not, an object) is treated as passing.
        object_.keys().forEach { key ->
            when(key) {
                /* 逻辑运算符 */
                "\$or" -> if(!(object_.optJSONArray(key)?.let { matchesAny(it, getter) } ?: true)) return false
                "\$and" -> if(!(object_.optJSONArray(key)?.let { matchesAll(it, getter) } ?: true)) return false
                "\$nor" -> if(!(object_.optJSONArray(key)?.let { matchesNone(it, getter) } ?: true)) return false
                "\$not" -> if(!(object_.optJSONObject(key)?.let { matchesNot(it, getter) } ?: true)) return false
                else -> {
                    val expected = object_.opt(key) ?: return@forEach
                    if(!matchesField(key, expected, getter)) return false
                }
            }
        }
        return true
    }

    private fun matchesNot(query: JSONObject, getter: (key: String) -> Any?): Boolean {
        return !matchesObject(query, getter)
    }

    private fun matchesAll(array: JSONArray, getter: (key: String) -> Any?): Boolean {
        for (i in 0 until array.length()) {
            val jObject = array.optJSONObject(i)
            if(!matchesObject(jObject, getter)) return false
        }
        return true
    }

    private fun matchesAny(array: JSONArray, getter: (key: String) -> Any?): Boolean {
        for (i in 0 until array.length()) {
            val jObject = array.optJSONObject(i)
            if(matchesObject(jObject, getter)) return true
        }
        return false
    }

    /**
     * An empty array passes here and in matchesAll but fails in matchesAny.
     */
    private fun matchesNone(array: JSONArray, getter: (key: String) -> Any?): Boolean {
        for (i in 0 until array.length()) {
            val jObject = array.optJSONObject(i)
            if(matchesObject(jObject, getter)) return false
        }
        return true
    }

    /**
     * Fewer than two elements leaves the pool unchanged. Two Ints give an Int with max excluded,
     * e.g. [1, 5] yields 1 to 4. Any other pair of numbers gives a Float from min up to, but not
     * including, max.
     */
    private fun assignRandom(key: String, array: JSONArray, pool: StatusPool) {
        if(array.length() < 2) return
        val min = array.opt(0)
        val max = array.opt(1)
        if(min is Int && max is Int) {
            pool.setInt(key, Random(System.currentTimeMillis()).nextInt(min, max))
        } else if(min is Number && max is Number) {
            pool.setFloat(key, min.toFloat() + Random(System.currentTimeMillis()).nextFloat() * (max.toFloat() - min.toFloat()))
        }
    }

    /**
     * rule is the observed value. A filter object with exactly one key is read as an operator.
     * Other objects and scalars must equal the observed value, and a filter array passes when it
     * holds that value.
     */
    private fun matchesField(key: String, filterValue: Any, getter: (key: String) -> Any?): Boolean {
        val rule = getter(key)
        when (filterValue) {
            is JSONObject -> {
                // With $null set to true, the filter passes only when no value is observed, and
                // with false only when one is. $regex passes if the pattern matches anywhere in
                // the observed text.
                if (filterValue.length() == 1) {
                    filterValue.keys().forEach { op ->
                        val value = filterValue.opt(op) ?: return filterValue == rule
                        // In each lambda, o is the filter value and i the observed one, so {"$gt":
                        // 5} passes when the observed value exceeds 5, and $contains checks that
                        // the filter text contains the observed text.
                        return when (op) {
                            /* 比较运算符 */
                            "\$eq" -> value == rule
                            "\$ne" -> value != rule
                            "\$gt" -> compareValues(value, rule, { o, i -> i > o }, { semVar, version -> semVar.isGreaterThan(version) })
                            "\$gte" -> compareValues(value, rule, { o, i -> i >= o }, { semVar, version -> semVar.isGreaterThanOrEqualTo(version) })
                            "\$lt" -> compareValues(value, rule, { o, i -> i < o }, { semVar, version -> semVar.isLowerThan(version) })
                            "\$lte" -> compareValues(value, rule, { o, i -> i <= o }, { semVar, version -> semVar.isLowerThanOrEqualTo(version) })
                            "\$in" -> isIn(value, rule)
                            "\$notIn" -> isNotIn(value, rule)
                            "\$contains" -> compareStrings(value, rule) { o, i -> o.contains(i) }
                            "\$notContains" -> compareStrings(value, rule) { o, i -> !o.contains(i) }
                            "\$startsWith" -> compareStrings(value, rule) { o, i -> o.startsWith(i) }
                            "\$endsWith" -> compareStrings(value, rule) { o, i -> o.endsWith(i) }
                            "\$null" -> (rule == null) == (value == true)
                            "\$notNull" -> (rule != null) == (value == true)
                            "\$not" -> !matchesField(key, value, getter)
                            "\$between" -> matchesBetween(value, rule)
                            "\$regex" -> rule?.toString()?.contains(value.toString().toRegex()) ?: false
                            else -> filterValue == rule
                        }
                    }
                }
            }
            is JSONArray -> return isIn(filterValue, rule)
        }
        return filterValue == rule
    }

    /**
     * Both bounds are inclusive, so [1, 10] accepts an observed 10. The check fails for a
     * non-array, a list shorter than two, a null bound or a missing observed value.
     */
    private fun matchesBetween(value: Any?, rule: Any?): Boolean {
        return if (value is JSONArray && value.length() >= 2) {
            rule ?: return false
            val min = value.opt(0) ?: return false
            val max = value.opt(1) ?: return false
            compareValues(min, rule, { o, i -> i >= o }, { s, v -> s.isGreaterThanOrEqualTo(v) }) &&
            compareValues(max, rule, { o, i -> i <= o }, { s, v -> s.isLowerThanOrEqualTo(v) })
        } else false
    }

    private fun compareValues(
        value: Any, rule: Any?, numAction: (value: Double, rule: Double) -> Boolean,
        versionAction: (semVar: Semver, version: String) -> Boolean
    ): Boolean {
        rule?:return false
        // Only two numbers are compared as doubles. Any other pair, even a number and a string,
        // parses the observed value as a Semver, e.g. "1.3.0" passes {"$gt": "1.2.0"}.
        return if (rule is Number && value is Number) {
            numAction(value.toDouble(), rule.toDouble())
        } else {
            versionAction(Semver(rule.toString()), value.toString())
        }
    }

    /**
     * A missing observed value fails, while a null filter becomes the text "null".
     */
    private fun compareStrings(value: Any?, rule: Any?, action: (value: String, rule: String) -> Boolean): Boolean {
        rule?:return false
        return action(value.toString(), rule.toString())
    }

    /**
     * Elements are compared with equals and no type conversion, and a missing observed value is
     * never in the list.
     */
    private fun isIn(value: Any?, element: Any?): Boolean {
        if (value !is JSONArray) {
            return false
        }
        if (element == null) return false
        for (i in 0 until value.length()) {
            if (value.opt(i) == element) return true
        }
        return false
    }

    /**
     * A missing observed value counts as not in the list, but a filter that is not an array fails.
     */
    private fun isNotIn(value: Any?, element: Any?): Boolean {
        if (value !is JSONArray) {
            return false
        }
        if (element == null) return true
        for (i in 0 until value.length()) {
            if (value.opt(i) == element) return false
        }
        return true
    }


}
