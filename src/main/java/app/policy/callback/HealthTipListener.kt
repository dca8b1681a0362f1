/*
 * Both methods have empty defaults, so an implementer overrides only the one it needs.
 */
package app.policy.callback

/** Health-tip callbacks: the tip's dialog was confirmed, or the play window for minors changed. */
interface HealthTipListener {
    fun onConfirm() {}

    fun onHealthTipChanged(show: Boolean) {}
}
