/*
 * Sends a list of field id and value pairs as one do action on the newaddress resource, with the
 * response typed as StringResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.StringResponse

class CreateAddressFromFields(
    private val data: List<Pair<String, Any?>>,
    context: Context,
) : GenericBackendRequest<Int, StringResponse>(
    Int::class.java,
    StringResponse::class.java,
    context,
) {
    override val action: List<MultiAction> get() {
        // The pairs are turned into JSON by the parameter class again on every read of action.
        val parameter = CreateAddressFromFieldsParameter(data)
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                resourceType = "newaddress",
                parameters = parameter
            )
        )
    }
}
