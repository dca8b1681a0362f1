/*
 * Parameter with a default string value and a list of candidate values.
 */
package app.params

data class IxtafenParam(val defaultValue: String, val values: ArrayList<IxtafenParamValue>)
