/*
 * Asks for attachment folders, starting at index 0.
 */
package de.zendedex.app.base.backend.models.parameters

class GetAttachmentFoldersParameters : Parameter() {
    init {
        put("index", 0)
    }
}
