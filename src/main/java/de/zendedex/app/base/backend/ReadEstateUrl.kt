/*
 * Requests the web URL for one estate. The action is rebuilt on each access as a single read on
 * the estate resource, with estateId carried in ReadEstateUrlParameter and results parsed as
 * WebURLResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.WebURLResponse
import de.zendedex.app.base.backend.models.parameters.ReadEstateUrlParameter

class ReadEstateUrl(
    val estateId: String, context: Context
) : GenericBackendRequest<Int, WebURLResponse>(
    Int::class.java, WebURLResponse::class.java, context
) {

    override val action: List<MultiAction>
        get() {
            val parameter = ReadEstateUrlParameter(estateId)
            return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceType = "estate", parameters = parameter))
        }
}
