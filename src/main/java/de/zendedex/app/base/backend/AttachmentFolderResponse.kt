/*
 * Wraps the list of attachment folders carried by a response.
 */
package de.zendedex.app.base.backend

data class AttachmentFolderResponse(val folders: List<AttachmentFolder>)
