/*
 * Puts a filter built from userId and a Sorting given "DESC" into the map.
 */
package de.zendedex.app.base.backend.models.parameters

class ReadSingleUserPhotoParameter(
    val userId: Int
) : Parameter() {
    
    init {
        put("filter", Filter(userId))
        put("sortby", Sorting("DESC"))
    }
}
