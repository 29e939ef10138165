/*
 * Converts dp to pixels by screen density; for example, 16dp at density 2.0 gives 32px.
 */
package app.common

import android.content.Context

object DensityUtils {

    fun dpToPx(context: Context, dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }

}
