/*
 * Asks the backend to perform an appointment affirmation for one calendar entry, identified by
 * calendarId.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.parameters.AppointmentAffirmationParameter

class SendAppointmentConfirmation(context: Context, val calendarId: Int) :
    GenericBackendRequest<Int, StringResponse>(
        Int::class.java, StringResponse::class.java, context
    ) {

    /**
     * This do action sets no resourceId; the only input, calendarId, goes inside
     * AppointmentAffirmationParameter, and the reply is read as StringResponse.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                resourceType = "appointmentAffirmation",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameters = AppointmentAffirmationParameter(calendarId)
            )
        )
    }
}
