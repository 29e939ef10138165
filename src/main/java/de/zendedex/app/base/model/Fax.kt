package de.zendedex.app.base.model

/**
 * Representation of a fax number in the model.
 */
data class Fax(val id: Int, val type: String?, val number: String, val default: Boolean = false)
