/*
 * Wraps an address parameter built by the caller in a single create action on the address
 * resource, with no other state of its own.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.backend.models.parameters.CreateAddressParameter

class CreateAddress(
    private val createAddressParameter: CreateAddressParameter,
    context: Context,
) : GenericBackendRequest<Int, VoidList>(Int::class.java, VoidList::class.java, context = context) {
    /**
     * Each read builds a new list, but every list holds the same parameter instance given to the
     * constructor.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:create",
                resourceType = "address",
                parameters = createAddressParameter
            )
        )
    }
}
