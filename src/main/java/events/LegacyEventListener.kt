/*
 * A listener that takes an event key and an optional map of values, marked deprecated.
 */
package events

@Deprecated(message = "建议使用OnEventActionListener", replaceWith = ReplaceWith("OnEventActionListener", "com.ixtafen.event.interf.OnEventActionListener"))
interface LegacyEventListener {
    fun onEvent(key: String, value: HashMap<String, Any?>?)
}
