/*
 * Animator callbacks that show the view when its animation starts and hide it on end or cancel. A
 * repeat changes nothing.
 */
package com.ixtafen.policy.dialog

import android.animation.Animator
import android.view.View

/** Shows the view while its blink animation runs and hides it again afterwards. */
internal class BlinkListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift between
        // blinks.
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
