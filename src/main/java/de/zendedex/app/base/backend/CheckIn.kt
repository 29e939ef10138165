/*
 * Builds a backend request that records a check-in for one id at a given time, with optional
 * coordinates.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.parameters.CheckInParameter

import org.joda.time.DateTime

class CheckIn(val id: Int,
              val dateTime: DateTime,
              val latitude: Double? = null,
              val longitude: Double?,
              context: Context)
        : GenericBackendRequest<Int, StringResponse>(Int::class.java, StringResponse::class.java, context) {

    /**
     * Rebuilt on each read, it sends one "do" action on appointmenttracking. Latitude defaults to
     * null, while longitude must be passed, even when null.
     */
    override val action: List<MultiAction> get() {
        return listOf(MultiAction(actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do", resourceType = "appointmenttracking", parameters = CheckInParameter(id, dateTime, latitude, longitude)))
    }
}
