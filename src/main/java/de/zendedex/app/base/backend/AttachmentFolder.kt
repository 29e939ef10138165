/*
 * Holds the id and display title of one attachment folder.
 */
package de.zendedex.app.base.backend

data class AttachmentFolder(val id: String, val title: String)
