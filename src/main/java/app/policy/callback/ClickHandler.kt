/*
 * Handles a click on a view that may be null and returns a Boolean.
 */
package app.policy.callback

import android.view.View

interface ClickHandler {
    fun onClick(view: View?): Boolean
}
