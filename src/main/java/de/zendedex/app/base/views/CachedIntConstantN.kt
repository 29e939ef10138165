/*
 * Holds the secondary color resource id and returns it on each call.
 */
package de.zendedex.app.base.views

import de.zendedex.app.android.callagent.R.color as ColorRes

object CachedIntConstantN {
    private val value = ColorRes.secondary
    fun getValue(): Int {
        return value
    }
}
