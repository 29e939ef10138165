/*
 * Fetches the imprint through one read action on the impressum resource with a no-argument
 * ReadImprintParameters. Unlike the Int-keyed requests here, its record ids are typed as String
 * and its elements as ImprintResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.ImprintResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.ReadImprintParameters

class ReadImprint(context: Context) :
    GenericBackendRequest<String, ImprintResponse>(
        String::class.java, ImprintResponse::class.java, context
    ) {

    override val action: List<MultiAction>
        get() {
            val parameter = ReadImprintParameters()
            return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceType = "impressum", parameters = parameter))
        }
}
