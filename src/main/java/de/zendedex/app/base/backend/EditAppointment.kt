/*
 * Sends a modify action for one existing calendar entry and passes every stored field in a single
 * CreateAppointmentParameter. The constructor only keeps the values. The action getter assembles
 * them, and the inherited execute wraps that list in a MultiBackendCall typed with Int ids and an
 * EditAppointmentResponse result. The modify action reuses the parameter type that creation uses,
 * so the order of fields passed here must follow that constructor's positional order.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EditAppointmentResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.CreateAppointmentParameter
import de.zendedex.app.base.backend.models.parameters.Location
import de.zendedex.app.base.backend.models.parameters.ReminderNotice
import de.zendedex.app.base.backend.models.parameters.ReminderType
import de.zendedex.app.base.backend.models.parameters.Subscription

import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Nullable fields go to the parameter unchanged, including null. Start, end, art and the Boolean
 * flags are required.
 */
class EditAppointment(
    private val appointmentId: String,
    private val description: String?,
    private val start: DateTime,
    private val end: DateTime,
    private val art: String,
    private val ganztags: Boolean,
    private val allowTransitTime: Boolean,
    private val transitTime: Duration?,
    private val transitTimePre: Duration?,
    private val transitTimePost: Duration?,
    private val note: String?,
    private val cancelled: Boolean,
    private val private: Boolean,
    private val erinnerung: ReminderNotice?,
    private val origin: String?,
    private val relatedAddressIds: List<Int>?,
    private val relatedEstateId: Int?,
    private val location: Location?,
    private val subscribers: Subscription?,
    private val reminderTypes: List<ReminderType>?,
    private val resources: Array<String>?,
    context: Context,
) : GenericBackendRequest<Int, EditAppointmentResponse>(
    Int::class.java,
    EditAppointmentResponse::class.java,
    context,
) {
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:modify",
                    resourceId = appointmentId,
                    resourceType = "calendar",
                    parameters = CreateAppointmentParameter(
                        description,
                        start,
                        end,
                        art,
                        ganztags,
                        allowTransitTime,
                        transitTime,
                        transitTimePre,
                        transitTimePost,
                        note,
                        cancelled,
                        private,
                        erinnerung,
                        origin,
                        relatedAddressIds,
                        relatedEstateId,
                        location,
                        subscribers,
                        reminderTypes,
                        resources,
                    ),
                )
            )
        }
}
