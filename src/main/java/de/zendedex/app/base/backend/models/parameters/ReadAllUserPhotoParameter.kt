/*
 * Requests photos for the given messenger ids, with listlimit set to their count, so three ids
 * give 3.
 */
package de.zendedex.app.base.backend.models.parameters

class ReadAllUserPhotoParameter(messengerUIds: Array<Int>) : Parameter() {
    init {
        put("messengerUIds", messengerUIds)
        put("listlimit", messengerUIds.size)
    }
}
