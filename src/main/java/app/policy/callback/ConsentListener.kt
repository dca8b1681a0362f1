/*
 * Reports whether the user accepted or declined to a listener.
 */
package app.policy.callback

interface ConsentListener{
    fun onAccept()
    fun onDecline()
}
