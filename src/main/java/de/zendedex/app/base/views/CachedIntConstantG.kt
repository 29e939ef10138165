/*
 * Holds the primary color resource id and returns it on each call.
 */
package de.zendedex.app.base.views

import de.zendedex.app.android.callagent.R.color as ColorRes

object CachedIntConstantG {
    private val value = ColorRes.primary
    fun getValue(): Int {
        return value
    }
}
