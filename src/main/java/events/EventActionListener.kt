/*
 * A callback contract for keyed events, event parameters and clearing.
 */
package events

import remoteconfig.value.BaseValue

interface EventActionListener {
    fun onEvent(key: String, value: BaseValue)
    fun onEventWithParams(key: String, value: BaseValue, params: BaseValue)
    fun onClear()
}
