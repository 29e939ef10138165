/*
 * Runs a free-text estate search, handing input and the optional field list to QueryParameters in
 * one get action.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EstateSearch
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.QueryParameters

class SearchEstateByParameter(val input: String, val fields : List<String>? = null,  context : Context) : GenericBackendRequest<Int, EstateSearch>(
    Int::class.java, EstateSearch::class.java, context
) {
    /**
     * resourceType is search and resourceId is estate, the reverse of the read requests; a null
     * fields list is passed on as null.
     */
    override val action: List<MultiAction> get() {
        return listOf(MultiAction(
            resourceId = "estate",
            resourceType = "search",
            parameters = QueryParameters(input, fields),
            actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get"))
    }
}
