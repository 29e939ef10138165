/*
 * Changes the time-tracking state in a single timetracking modify action, with the reply read as
 * TimeTrackingResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.TimeTrackingResponse
import de.zendedex.app.base.backend.models.parameters.TimeTrackingParameter

/**
 * start is nullable, and null is passed unchanged into TimeTrackingParameter, so its meaning is
 * settled there.
 */
class ToggleTimeTracking(context: Context, val start : Boolean?) : GenericBackendRequest<Int, TimeTrackingResponse>(
    Int::class.java, TimeTrackingResponse::class.java, context
) {
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                resourceType = "timetracking",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:modify",
                parameters = TimeTrackingParameter(start)
            )
        )
    }

}
