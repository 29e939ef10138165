package de.zendedex.app.base.model

/**
 * Representation of a phone number in the model.
 */
data class Phone(val id:Int, val type:String?, val number: String, val default: Boolean = false)
