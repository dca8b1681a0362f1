/*
 * Returns the display's scale factor, where px = dp × density; a 320 dpi screen gives 2.0.
 */
package display

import android.content.Context

object DisplayDensityUtil {
    @JvmStatic
    fun densityOf(context: Context): Float = context.resources.displayMetrics.density
}
