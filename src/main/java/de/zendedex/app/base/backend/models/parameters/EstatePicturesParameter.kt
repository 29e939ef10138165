/*
 * Requests pictures for the given estate ids and picture categories, always at the fixed size
 * 500x500.
 */
package de.zendedex.app.base.backend.models.parameters

class EstatePicturesParameter(estateids: Array<String>, imageTypes: Array<String>) :
    Parameter() {
    init {
        put("estateids", estateids)
        // imageTypes is stored under the key categories.
        put("categories", imageTypes)
        put("size", "500x500")
    }
}
