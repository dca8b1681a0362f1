/*
 * Neither method has a default, so every implementer must handle both buttons.
 */
package callback

/** Buttons of the network-error dialog. */
interface NetworkCallback {
    fun onConfirm()

    fun onGoToSettings()
}
