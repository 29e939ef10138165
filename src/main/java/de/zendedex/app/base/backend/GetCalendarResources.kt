/*
 * Fetches the calendarResources resource type with one get action that has an EmptyParameter and
 * no resource id. The result is decoded as GetCalendarResourcesResponse with Int ids.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.GetCalendarResourcesResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

class GetCalendarResources(context: Context) : GenericBackendRequest<Int, GetCalendarResourcesResponse>(
    Int::class.java,
    GetCalendarResourcesResponse::class.java,
    context
) {
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                resourceType = "calendarResources",
                parameters = EmptyParameter()
            )
        )
}
