/*
 * Wraps an estate parameter built by the caller in a single create action on the estate resource,
 * passing Int and VoidList class tokens to the base request.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.backend.models.parameters.CreateEstateParameter

class CreateEstate(
    context: Context,
    private val parameter: CreateEstateParameter,
) : GenericBackendRequest<Int, VoidList>(Int::class.java, VoidList::class.java, context) {
    /**
     * Each read returns a new list that holds the same parameter instance.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:create",
                resourceType = "estate",
                parameters = parameter,
            )
        )
    }
}
