/*
 * Holds the accent color resource id and returns it on each call.
 */
package de.zendedex.app.base.views

import de.zendedex.app.android.callagent.R.color as ColorRes

object CachedIntConstantB {
    private val value = ColorRes.accent
    fun getValue(): Int {
        return value
    }
}
