/*
 * Receives a status key's new and previous values, plus the StatusPool when one is given.
 */
package app.callbacks

import com.ixtafen.status.imp.StatusPool

interface StatusCallback {
    fun notifyStatus(key: String, newValue: Any, oldValue: Any?, pool: StatusPool?)
}
