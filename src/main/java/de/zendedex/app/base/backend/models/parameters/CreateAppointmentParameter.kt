/*
 * Builds an appointment-creation request: the scalar appointment fields go into a nested Data
 * object, while relations, location, subscribers and reminder types sit at top level.
 */
package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime
import org.joda.time.Duration

class CreateAppointmentParameter(
	description: String?,
	start: DateTime,
    end: DateTime,
    art: String,
    ganztags: Boolean,
    allowTransitTime: Boolean,
    transitTime: Duration?,
    transitTimePre: Duration?,
    transitTimePost: Duration?,
    note: String?,
    cancelled: Boolean?,
    isPrivate: Boolean,
    erinnerung: ReminderNotice?,
    origin: String?,
    relatedAddressIds: List<Int>?,
    relatedEstateId: Int?,
    location: Location?,
    subscribers: Subscription?,
    reminderTypes: List<ReminderType>?,
    resources: Array<String>?
): Parameter() {

	init {
		// Arguments are positional and must match Data's parameter order; swapping neighbours of
		// the same type, such as the three transit Durations or the Boolean flags, still compiles
		// but sends wrong values.
		this.addNonNull("data", Data(description, start, end, art, ganztags, allowTransitTime, transitTime, transitTimePre, transitTimePost, note, cancelled, isPrivate, erinnerung, origin, resources))
		this.addNonNull("relatedAddressIds", relatedAddressIds)
		this.addNonNull("relatedEstateId", relatedEstateId)
		this.addNonNull("location", location)
		this.addNonNull("subscribers", subscribers)
		// Only the ids of the reminder types are sent, while the resources array goes inside
		// "data".
		this.addNonNull("reminderTypes", reminderTypes?.map { it.id })
	}

}
