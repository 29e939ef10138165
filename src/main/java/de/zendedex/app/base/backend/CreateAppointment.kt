/*
 * Gathers everything a new calendar entry needs and sends it as a single create action on the
 * calendar resource. The inputs run from start and end times, the all-day flag and the three
 * transit durations to reminders, origin, linked address and estate ids, location, subscribers,
 * reminder types and resources. The constructor only stores these values, and the parameter object
 * is assembled only when action is read. The base request gets Int and AppointmentResponse class
 * tokens.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.AppointmentResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.CreateAppointmentParameter
import de.zendedex.app.base.backend.models.parameters.Location
import de.zendedex.app.base.backend.models.parameters.ReminderNotice
import de.zendedex.app.base.backend.models.parameters.ReminderType
import de.zendedex.app.base.backend.models.parameters.Subscription

import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Joda DateTime and Duration values are passed on unchanged, so any conversion to the request
 * format takes place inside the parameter class.
 */
class CreateAppointment(
    private val description: String?,
    private val start: DateTime,
    private val end: DateTime,
    private val art: String,
    private val ganztags: Boolean,
    private val allowTransitTime: Boolean,
    private val transitTime: Duration,
    private val transitTimePre: Duration,
    private val transitTimePost: Duration,
    private val note: String?,
    private val isPrivate: Boolean,
    private val erinnerung: ReminderNotice?,
    private val origin: String?,
    private val relatedAddressIds: List<Int>?,
    private val relatedEstateId: Int?,
    private val location: Location?,
    private val subscribers: Subscription?,
    private val reminderTypes: List<ReminderType>?,
    private val resources: Array<String>?,
    context: Context,
) : GenericBackendRequest<Int, AppointmentResponse>(
    Int::class.java,
    AppointmentResponse::class.java,
    context = context,
) {
    override val action: List<MultiAction> get() {
        // The positional null after note fills the parameter slot between note and isPrivate,
        // which this request never sets. Kotlin accepts this mix of named and positional arguments
        // only because the null sits at its declared position, so moving it would break the call.
        val parameter = CreateAppointmentParameter(
            description = description,
            start = start,
            end = end,
            art = art,
            ganztags = ganztags,
            allowTransitTime = allowTransitTime,
            transitTime = transitTime,
            transitTimePre = transitTimePre,
            transitTimePost = transitTimePost,
            note = note,
            null,
            isPrivate = isPrivate,
            erinnerung = erinnerung,
            origin = origin,
            relatedAddressIds = relatedAddressIds,
            relatedEstateId = relatedEstateId,
            location = location,
            subscribers = subscribers,
            reminderTypes = reminderTypes,
            resources = resources
        )
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:create",
                resourceType = "calendar",
                parameters = parameter
            )
        )
    }
}
