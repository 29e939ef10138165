/*
 * Loads AddressDetail records for the given address ids with one read action on the address
 * resource. The ids go into SearchAddressByIdParameter, and the action list is rebuilt each time
 * it is read.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.AddressDetail
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SearchAddressByIdParameter

class SearchAddressByIds(
    val ids: List<Int>, context: Context
) : GenericBackendRequest<Int, AddressDetail>(
    Int::class.java, AddressDetail::class.java, context
) {

    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceType = "address", parameters = SearchAddressByIdParameter(ids)
            )
        )
}
