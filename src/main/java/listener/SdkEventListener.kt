/*
 * Because this is a fun interface, Kotlin callers can pass a lambda. IxtafenSdk calls it after
 * init and after agreePrivacy.
 */
package listener

/** Told of the SDKs' states (IxtafenSdk.STATE_*). */
fun interface SdkEventListener {
    fun onSdkState(state: Int)
}
