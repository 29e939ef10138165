/*
 * Immutable pair of an optional file name and MIME type.
 */
package de.zendedex.app.base.model.email

data class MyAttachment(
    val filename: String?,
    val mimeType: String?
)
