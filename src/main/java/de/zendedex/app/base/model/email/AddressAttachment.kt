/*
 * Immutable record of an attachment's id, type, URL and two names.
 */
package de.zendedex.app.base.model.email

data class AddressAttachment(
    val id: Int,
    val type: String,
    val url: String,
    val name: String,
    val originalname: String
)
