/*
 * Reads several estates in one request; the ids travel inside the parameter object, so no
 * resourceId is set.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.Estate
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SearchEstateByIdsParameter

class SearchEstateByIds(val ids : List<Int>, context: Context) : GenericBackendRequest<Int,Estate>(
    Int::class.java, Estate::class.java, context
) {

    /**
     * The ids list goes into SearchEstateByIdsParameter as given, including an empty list; the
     * result is still one read action.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:read",
                resourceType = "estate",
                parameters = SearchEstateByIdsParameter(ids)
            )
        )
    }
}
