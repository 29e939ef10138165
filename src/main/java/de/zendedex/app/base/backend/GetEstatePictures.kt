/*
 * Builds a get request for the pictures of several estates, limited to the given image types, and
 * reads the response as an array.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EstateImageResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EstatePicturesParameter

class GetEstatePictures(private val estateIds: List<String>, private val imageTypes: List<String>, context: Context) : GenericBackendRequest<Int, Array<EstateImageResponse>>(Int::class.java, Array<EstateImageResponse>::class.java, context) {
    override val action: List<MultiAction> get() {
        // The lists are copied into arrays on every read of action, and empty lists give empty
        // arrays, not null.
        val parameter = EstatePicturesParameter(estateIds.toTypedArray(), imageTypes.toTypedArray())
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "estatepictures", null, parameters = parameter))
    }
}
