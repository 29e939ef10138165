package de.zendedex.app.base.views

import resources.ColorRes

/**
 * Returns ColorRes.primary, captured when the object is first accessed.
 */
object CachedIntConstantE {
    private val value = ColorRes.primary
    fun getValue(): Int {
        return value
    }
}
