package de.zendedex.app.base.model

/**
 * Representation of an e-mail address in the model.
 */
data class Email(val id: Int, val type: String?, val email: String, val default: Boolean = false)
