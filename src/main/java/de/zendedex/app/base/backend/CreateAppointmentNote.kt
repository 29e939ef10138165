/*
 * Sends one do action on the agentslogFromAppointment resource that carries an appointment id, a
 * comment and optional feature ids, with the response typed as StringResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.parameters.CreateAppointmentNoteParameter

class CreateAppointmentNote(
    val appointmentId: Int,
    val comment: String,
    val featureIds: List<String>?,
    context: Context,
) : GenericBackendRequest<Int, StringResponse>(
    Int::class.java, StringResponse::class.java, context,
) {
    override val action: List<MultiAction> get() {
        // Feature ids may be null and are passed on as they are, and the parameter is rebuilt on
        // each read of action.
        val parameter = CreateAppointmentNoteParameter(appointmentId, comment, featureIds)
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                resourceType = "agentslogFromAppointment",
                parameters = parameter
            )
        )
    }
}
