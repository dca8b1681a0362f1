/*
 * A lookup that returns a string online parameter for a key, or null.
 */
package events

interface ValueCallback {
    fun getOnlineParam(key: String): String?
}
