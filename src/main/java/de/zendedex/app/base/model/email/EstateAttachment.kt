/*
 * Immutable record of an attachment's id, estateid, file title and type.
 */
package de.zendedex.app.base.model.email

data class EstateAttachment(
    val id: Int,
    val estateid: Int,
    val filetitle: String,
    val type: String
)
