/*
 * Holds a replaceable LongArray together with a JSON object.
 */
package app.params

import org.json.JSONObject

data class AssociatedParam(var array: LongArray, val json: JSONObject)
