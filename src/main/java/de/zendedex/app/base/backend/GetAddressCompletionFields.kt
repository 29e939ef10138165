/*
 * Fetches address completion fields as AddressCompletionFieldsResponse with String ids. It uses
 * one get action that names only a resource type and sends an EmptyParameter.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.AddressCompletionFieldsResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

class GetAddressCompletionFields(context: Context) : GenericBackendRequest<String, AddressCompletionFieldsResponse>(
    String::class.java,
    AddressCompletionFieldsResponse::class.java,
    context
) {
    /**
     * No resourceId is given, so MultiAction's default applies.
     */
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                resourceType = "addressCompletionFields",
                parameters = EmptyParameter()
            )
        )
}
