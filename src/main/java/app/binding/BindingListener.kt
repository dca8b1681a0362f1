/*
 * Receives notice when a keyed value is added or changes from old to new.
 */
package app.binding

import remoteconfig.value.BaseValue

interface BindingListener {
    fun onBindingChanged(key: String, oldValue: BaseValue, newValue: BaseValue)
    fun onBindingAdded(key: String, value: BaseValue)
}
