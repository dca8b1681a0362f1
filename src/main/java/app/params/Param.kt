/*
 * Builds a Param from JSON: an optional change flag, an optional bound property name and a
 * bind-only-first flag.
 */
package app.params

import org.json.JSONObject

data class Param(
    val changeValue: Boolean?,
    val bindProperty: String?,
    val bindOnlyFirst: Boolean,
) {
    companion object {
        fun parse(jsonObject: JSONObject): Param {
            var changeValue: Boolean? = null
            var bindProperty: String? = null
            var bindOnlyFirst = false
            // A key is read only when present and non-null, so a missing change_value or
            // bind_property stays null, and a missing bind_OnlyFirst stays false. If an exception
            // occurs, the fields already read are kept.
            try {
                if (!jsonObject.isNull("change_value")) {
                    changeValue = jsonObject.optBoolean("change_value", false)
                }
                if (!jsonObject.isNull("bind_property")) {
                    bindProperty = jsonObject.optString("bind_property")
                }
                // The key's mixed casing must match the JSON exactly.
                if (!jsonObject.isNull("bind_OnlyFirst")) {
                    bindOnlyFirst = jsonObject.optBoolean("bind_OnlyFirst")
                }
            } catch (_: Exception) {
            }

            return Param(changeValue, bindProperty, bindOnlyFirst)
        }
    }
}
