/*
 * Adds a nullable tag list to AdUnits, readable as field or getter.
 */
package analytics.tags

/**
 * 在 [AdUnits] 基础上附加标签列表。
 */
class TagHolder : AdUnits() {
    @JvmField
    var tags: List<String>? = null

    fun getTags(): List<String>? = tags
}
