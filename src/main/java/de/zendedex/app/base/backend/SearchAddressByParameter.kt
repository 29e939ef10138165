/*
 * Searches addresses by the input string through one get action whose resourceType is search and
 * resourceId is address, the reverse of the read requests here. The optional fields, null by
 * default, go into QueryParameters together with input.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.AddressSearch
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.QueryParameters

class SearchAddressByParameter(
    val input: String, val fields: List<String>? = null, context: Context
) : GenericBackendRequest<Int, AddressSearch>(
    Int::class.java, AddressSearch::class.java, context
) {

    override val action: List<MultiAction>
        get() {
            val parameter = QueryParameters(input, fields)
            return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", resourceId = "address", resourceType = "search", parameters = parameter))
        }
}
