/*
 * Builds one backend action that deletes a single calendar entry. The inherited execute runs it
 * and reports to a BackendCallback typed with Int ids and a StringResponse result.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

class DeleteAppointmentEntry(
    val appointmentId: String,
    context: Context,
) : GenericBackendRequest<Int, StringResponse>(
    Int::class.java, StringResponse::class.java,
    context,
) {
    /**
     * Rebuilt on each read. The entry is addressed only by resourceId and resourceType, and
     * EmptyParameter carries no extra fields.
     */
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:delete",
                    resourceId = appointmentId,
                    resourceType = "calendar",
                    parameters = EmptyParameter()
                )
            )
        }
}
